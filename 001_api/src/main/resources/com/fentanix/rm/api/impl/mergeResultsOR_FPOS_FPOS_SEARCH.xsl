<?xml version="1.0" encoding="UTF-8"?>
<!-- OR merge of two page results of the single-object-type metadata search (object sets): the union of their objects by id, count recomputed. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:output method="xml" encoding="UTF-8" omit-xml-declaration="yes"/>

	<!--
		Input (built by RMUtil._getMergedXML): one document whose root element holds the root of
		the first result followed by the root of the second result.
		Output: the first result, to which the rows (rowset: rs:data/z:row) or the objects
		(object set: objectset children other than count) of the second result are added when the
		first result has no row or object with the same id. Ids are compared without regard to
		case: the Id attribute of a row (any case of its name), the id child element of an object.
		A row or object without an id is always added. The count of an object set is recomputed.
	-->

	<xsl:key name="firstRow"
		match="/*/*[1]/*[local-name()='data']/*[local-name()='row']"
		use="translate(@*[translate(local-name(),'ID','id')='id'],'abcdefghijklmnopqrstuvwxyz','ABCDEFGHIJKLMNOPQRSTUVWXYZ')"/>

	<xsl:key name="firstObject"
		match="/*/*[1]/*[local-name()='objectset']/*[local-name()!='count'] | /*/*[1][local-name()='objectset']/*[local-name()!='count']"
		use="translate(*[local-name()='id'],'abcdefghijklmnopqrstuvwxyz','ABCDEFGHIJKLMNOPQRSTUVWXYZ')"/>

	<xsl:variable name="lower" select="'abcdefghijklmnopqrstuvwxyz'"/>
	<xsl:variable name="upper" select="'ABCDEFGHIJKLMNOPQRSTUVWXYZ'"/>

	<xsl:variable name="addedRows"
		select="/*/*[2]/*[local-name()='data']/*[local-name()='row']
			[string(@*[translate(local-name(),'ID','id')='id'])=''
			or not(key('firstRow', translate(@*[translate(local-name(),'ID','id')='id'], $lower, $upper)))]"/>

	<xsl:variable name="addedObjects"
		select="(/*/*[2]/*[local-name()='objectset'] | /*/*[2][local-name()='objectset'])/*[local-name()!='count']
			[string(*[local-name()='id'])=''
			or not(key('firstObject', translate(*[local-name()='id'], $lower, $upper)))]"/>

	<xsl:template match="/">
		<xsl:apply-templates select="/*/*[1]" mode="first"/>
	</xsl:template>

	<!-- the first result is copied as it is, except for the merge points below -->
	<xsl:template match="@*|node()" mode="first">
		<xsl:copy>
			<xsl:apply-templates select="@*|node()" mode="first"/>
		</xsl:copy>
	</xsl:template>

	<!-- rowset: the added rows follow the rows of the first result -->
	<xsl:template match="/*/*[1]/*[local-name()='data']" mode="first">
		<xsl:copy>
			<xsl:apply-templates select="@*|node()" mode="first"/>
			<xsl:copy-of select="$addedRows"/>
		</xsl:copy>
	</xsl:template>

	<!-- object set: the added objects follow the objects of the first result -->
	<xsl:template match="/*/*[1]/*[local-name()='objectset'] | /*/*[1][local-name()='objectset']" mode="first">
		<xsl:copy>
			<xsl:apply-templates select="@*|node()" mode="first"/>
			<xsl:copy-of select="$addedObjects"/>
		</xsl:copy>
	</xsl:template>

	<xsl:template match="/*/*[1]/*[local-name()='objectset']/*[local-name()='count'] | /*/*[1][local-name()='objectset']/*[local-name()='count']" mode="first">
		<xsl:copy>
			<xsl:value-of select="count(../*[local-name()!='count']) + count($addedObjects)"/>
		</xsl:copy>
	</xsl:template>

</xsl:stylesheet>
