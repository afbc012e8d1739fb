package com.fentanix.rm.api.impl;

import com.fentanix.api.collection.PageIterator;
import com.fentanix.api.collection.PageMark;

import java.util.ListIterator;
import java.util.Vector;

/**
 * Holds the CBR Page marks 
 *       and CBR iterator information
 *
 */
class CBRPageIterator {
    
    //List that stores the CBR PageMarks
    
    Vector cbrPageMarkList = new Vector();
    //The current CBR page mark in Vector list
    ListIterator cbrCurPageMarkIt=null;
    
    //The current CBR Page Iterator
    PageIterator cbrPageIterator=null;
    
    /**
     * The page mark for the page currently being read from the CBR iterator.
     */
    PageMark pCurcbrPageMark=null;
}
