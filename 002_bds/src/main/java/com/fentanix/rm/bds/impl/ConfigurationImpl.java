package com.fentanix.rm.bds.impl;

import com.fentanix.rm.bds.ConfigItemType;
import com.fentanix.rm.bds.Configuration;
import com.fentanix.rm.bds.DataType;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.integration.TTLMonitor;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSMessageKeys;
import com.fentanix.rm.bds.util.BDSUtil;
import com.fentanix.rm.bds.util.LString;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * This class encapsulates and implements the {@link Configuration} interface.
 * See the comments for that interface for a description and usage of this
 * business entity.
 */

class ConfigurationImpl implements Configuration
{

   /**
    * Standard logger for the class.
    */

   private static final BDSLogger Logger = BDSLogger.getLogger(ConfigurationImpl.class);

   /**
    * Default constructor. Initializes the underlying collection of
    * configuration items to their default values.
    */

   ConfigurationImpl()
   {
      // Every type listed by VALIDATE_RECORD_CONTAINERS gets an entry up front, so the getters and
      // setters throw NULL_CONFIGURATION_ITEM only for item types that are not in that list.
      List configItemTypes = ConfigItemType.VALIDATE_RECORD_CONTAINERS.getEnumeratedList();
      ConfigItemType configItemType = null;
      Iterator it = configItemTypes.iterator();
      while (it.hasNext())
      {
         configItemType = (ConfigItemType) it.next();
         // Building each ConfigItem also pushes its default into PchSupport or BDSException for
         // the item types that have side effects, so those settings take effect as soon as a
         // Configuration is built.
         configItems.put(configItemType, new ConfigItem(configItemType));
      }
   }

   /**
    * Get Configuration Item Keys
    * 
    * @return The configuration Item Keys
    */

   public Set getConfigItemKeys()
   {
      // This returns the map's live key view rather than a copy, so removing a key through it also
      // drops that item from this configuration.
      return configItems.keySet();
   }

   /**
    * Get description of the configuration item type for the default locale.
    * 
    * @param itemType
    *           The enumerated configuration item type.
    * 
    * @return The localized description of the configuration item type for the
    *         default locale.
    * 
    * @see ConfigItemType#getDescription()
    */

   public String getItemDescription(ConfigItemType itemType)
   {
      return getItemDescription(itemType, Locale.getDefault());
   }

   /**
    * Get description of the configuration item type for the specified locale.
    * 
    * @param itemType
    *           The enumerated configuration item type.
    * 
    * @param locale
    *           The locale to localize for.
    * 
    * @return The localized description of the configuration item type for the
    *         specified locale.
    * 
    * @see ConfigItemType#getDescription(Locale)
    */

   public String getItemDescription(ConfigItemType itemType, Locale locale)
   {
      BDSUtil.ckParam(itemType, "itemType");
      BDSUtil.ckParam(locale, "locale");

      String rtnString;
      // An unknown item type yields null here, while the value getters throw instead.
      ConfigItem configItem = (ConfigItem) configItems.get(itemType);
      if (null != configItem)
      {
         rtnString = configItem.getDescription(locale);
      }
      else
      {
         rtnString = null;
      }

      return rtnString;
   }

   /**
    * Get the data type of the specified configuration item.
    * 
    * @param itemType
    *           The enumerated configuration item type.
    * 
    * @return The data type of the specified configuration item.
    * 
    * @see ConfigItemType#getDataType()
    */

   public DataType getItemDataType(ConfigItemType itemType)
   {
      BDSUtil.ckParam(itemType, "itemType");

      DataType rtnDataType;
      ConfigItem configItem = (ConfigItem) configItems.get(itemType);
      if (null != configItem)
      {
         rtnDataType = configItem.getDataType();
      }
      else
      {
         rtnDataType = null;
      }

      return rtnDataType;
   }

   /**
    * Get a configuration value as a Boolean. Will fail if the specified
    * configuration item type is not Boolean. If the configuration value is null
    * then the default value will be used.
    * 
    * @param itemType
    *           The enumerated configuration item type.
    * 
    * @return The Boolean value of the configuration item.
    */

   public boolean getItemValueAsBool(ConfigItemType itemType)
   {
      BDSUtil.ckParam(itemType, "itemType");

      boolean rtnBool;
      ConfigItem configItem = (ConfigItem) configItems.get(itemType);
      if (null != configItem)
      {
         // The item's declared data type has to match the accessor; a mismatch throws
         // TYPE_CONVERSION_FAILURE, even when the stored value could be converted.
         if (DataType.TYPE_BOOLEAN == configItem.getDataType())
         {
            Object value = configItem.getValue();
            if (null == value)
            {
               // A null stored value falls back to the type's default; if that default is also
               // null, the cast below fails and surfaces as TYPE_CONVERSION_FAILURE.
               value = itemType.getDefaultValue();
            }

            try
            {
               Boolean boolObject = (Boolean) value;
               rtnBool = boolObject.booleanValue();
            }
            catch (Exception ex)
            {
               throw new BDSException(ErrorCode.TYPE_CONVERSION_FAILURE, ex);
            }
         }
         else
         {
            throw new BDSException(ErrorCode.TYPE_CONVERSION_FAILURE);
         }
      }
      else
      {
         throw new BDSException(ErrorCode.NULL_CONFIGURATION_ITEM);
      }

      return rtnBool;
   }

   /**
    * Get a configuration value as an Integer. Will fail if the specified
    * configuration item type is not Integer. If the configuration value is null
    * then the default value will be used.
    * 
    * @param itemType
    *           The enumerated configuration item type.
    * 
    * @return The Integer value of the configuration item.
    */

   public int getItemValueAsInt(ConfigItemType itemType)
   {
      BDSUtil.ckParam(itemType, "itemType");

      int rtnInt;
      ConfigItem configItem = (ConfigItem) configItems.get(itemType);
      if (null != configItem)
      {
         if (DataType.TYPE_INTEGER == configItem.getDataType())
         {
            Object value = null;
            /** return actual value from the Timing Interval **/
            if (ConfigItemType.CACHE_TTL == itemType)
            {
               TTLMonitor ttlMonitor = TTLMonitor.getTTLMonitor();
               value = ttlMonitor.getTimingInterval();

            }
            else
            {
               value = configItem.getValue();
            }
            if (null == value)
            {
               value = itemType.getDefaultValue();
            }

            try
            {
               Integer intObject = (Integer) value;
               rtnInt = intObject.intValue();
            }
            catch (Exception ex)
            {
               throw new BDSException(ErrorCode.TYPE_CONVERSION_FAILURE, ex);
            }
         }
         else
         {
            throw new BDSException(ErrorCode.TYPE_CONVERSION_FAILURE);
         }
      }
      else
      {
         throw new BDSException(ErrorCode.NULL_CONFIGURATION_ITEM);
      }

      return rtnInt;
   }

   /**
    * Get a configuration value as a String. Will fail if the specified
    * configuration item type is not String. If the configuration value is null
    * then the default value will be used.
    * 
    * @param itemType
    *           The enumerated configuration item type.
    * 
    * @return The String value of the configuration item.
    */

   public String getItemValueAsString(ConfigItemType itemType)
   {
      BDSUtil.ckParam(itemType, "itemType");

      String rtnString;
      ConfigItem configItem = (ConfigItem) configItems.get(itemType);
      if (null != configItem)
      {
         if (DataType.TYPE_STRING == configItem.getDataType())
         {
            Object value = configItem.getValue();
            if (null == value)
            {
               value = itemType.getDefaultValue();
            }

            try
            {
               String strObject = (String) value;

               rtnString = strObject;
            }
            catch (Exception ex)
            {
               throw new BDSException(ErrorCode.TYPE_CONVERSION_FAILURE, ex);
            }
         }
         else
         {
            throw new BDSException(ErrorCode.TYPE_CONVERSION_FAILURE);
         }
      }
      else
      {
         throw new BDSException(ErrorCode.NULL_CONFIGURATION_ITEM);
      }

      return rtnString;
   }

   /**
    * Set a configuration item with the specified value. If the supplied
    * configuration item type is not boolean then it will fail.
    * 
    * @param itemType
    *           The enumerated configuration item type.
    * 
    * @param bValue
    *           The value to set the configuration item to.
    */

   public void setItemValue(ConfigItemType itemType, boolean bValue)
   {
      BDSUtil.ckParam(itemType, "itemType");

      // The check uses the requested type's declared data type before the map lookup, so a
      // wrong-typed call fails even for an item that is not in the map.
      if (DataType.TYPE_BOOLEAN != itemType.getDataType())
      {
         throw new BDSException(ErrorCode.TYPE_CONVERSION_FAILURE);
      }

      ConfigItem configItem = (ConfigItem) configItems.get(itemType);
      if (null != configItem)
      {
         configItem.setValue(bValue);
      }
      else
      {
         throw new BDSException(ErrorCode.NULL_CONFIGURATION_ITEM);
      }
   }

   /**
    * Set a configuration item with the specified value. If the supplied
    * configuration item type is not integer then it will fail.
    * 
    * @param itemType
    *           The enumerated configuration item type.
    * 
    * @param nValue
    *           The value to set the configuration item to.
    */

   public void setItemValue(ConfigItemType itemType, int nValue)
   {
      BDSUtil.ckParam(itemType, "itemType");

      if (DataType.TYPE_INTEGER != itemType.getDataType())
      {
         throw new BDSException(ErrorCode.TYPE_CONVERSION_FAILURE);
      }

      ConfigItem configItem = (ConfigItem) configItems.get(itemType);
      if (null != configItem)
      {
         Integer newInt = nValue;
         // The value is stored before the CACHE_TTL range check, so a rejected value below 1
         // remains in the item even though the monitor and PchSupport keep their old interval.
         configItem.setValue(newInt);
         if (ConfigItemType.CACHE_TTL == itemType)
         {
            // CACHE_TTL must be at least 1; for example, 0 throws INVALID_CACHETTL_VALUE with 1 as
            // the minimum.
            if (nValue < 1)
            {
               throw new BDSException(ErrorCode.INVALID_CACHETTL_VALUE, Integer.valueOf(1));
            }
            TTLMonitor ttlMonitor = TTLMonitor.getTTLMonitor();
            ttlMonitor.setTimingInterval(nValue);
            PchSupport.cacheTTL_M.setValue(nValue);
         }
         else if (ConfigItemType.DODCHAPTER4_DECLASSIFY_TIMELIMIT == itemType)
         {
            PchSupport.dodCh4DeclassTimeLimit_M.setValue(newInt.longValue());
         }
         else if (ConfigItemType.EXCEPTION_LOGGING_DETAIL == itemType)
         {
            BDSException.setLogDetail(nValue);
         }
      }
      else
      {
         throw new BDSException(ErrorCode.NULL_CONFIGURATION_ITEM);
      }
   }

   /**
    * Set a configuration item with the specified value. If the supplied
    * configuration item type is not String then it will fail.
    * 
    * @param itemType
    *           The enumerated configuration item type.
    * 
    * @param szValue
    *           The value to set the configuration item to.
    */

   public void setItemValue(ConfigItemType itemType, String szValue)
   {
      BDSUtil.ckParam(itemType, "itemType");

      if (DataType.TYPE_STRING != itemType.getDataType())
      {
         throw new BDSException(ErrorCode.TYPE_CONVERSION_FAILURE);
      }

      ConfigItem configItem = (ConfigItem) configItems.get(itemType);
      if (null != configItem)
      {
         configItem.setValue(szValue);
      }
      else
      {
         throw new BDSException(ErrorCode.NULL_CONFIGURATION_ITEM);
      }
   }

   /**
    * Item order follows HashMap iteration and is not stable across runs.
    */
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("  Configuration : ");
      sb.append(BDSUtil.NL);
      ConfigItem item = null;
      Set keySet = configItems.keySet();
      ConfigItemType key = null;
      Iterator it = keySet.iterator();
      while (it.hasNext())
      {
         key = (ConfigItemType) it.next();
         item = (ConfigItem) configItems.get(key);
         sb.append("    ");
         sb.append(item.toString());
         sb.append(BDSUtil.NL);
      }

      return sb.toString();
   }

   /**
    * This class holds the value and describes a single configuration item. It
    * also provides help functions for getting single values.
    */

   static class ConfigItem
   {
      /**
       * The enumerated type of this configuration item.
       */

      private ConfigItemType itemType;

      /**
       * The configuration item's value.
       */

      private Object value;

      /**
       * Constructor.
       * 
       * @param itemType
       *           The type of this configuration item.
       */

      ConfigItem(ConfigItemType itemType)
      {
         BDSUtil.ckParam(itemType, "itemType");

         this.itemType = itemType;
         // The default is cast to Integer for the three side-effect items below, so their defaults
         // must be non-null Integers or construction fails.
         this.value = itemType.getDefaultValue();

         if (ConfigItemType.CACHE_TTL == itemType)
         {
            PchSupport.cacheTTL_M.setValue(((Integer) value).longValue());
         }
         else if (ConfigItemType.DODCHAPTER4_DECLASSIFY_TIMELIMIT == itemType)
         {
            PchSupport.dodCh4DeclassTimeLimit_M.setValue(((Integer) value).longValue());
         }
         else if (ConfigItemType.EXCEPTION_LOGGING_DETAIL == itemType)
         {
            BDSException.setLogDetail(((Integer) value).intValue());
         }
      }

      /**
       * Get external name of the configuration item type.
       * 
       * @return The external name of the configuration item type.
       * 
       * @see ConfigItemType#getStringValue()
       */

      public String getName()
      {
         return itemType.getStringValue();
      }

      /**
       * Get localized name of the configuration item type for the default
       * locale.
       * 
       * @return The localized name of the configuration item type for the
       *         default locale.
       * 
       * @see ConfigItemType#getLocalizedStringValue()
       */

      public String getLabel()
      {
         return getLabel(Locale.getDefault());
      }

      /**
       * Get localized name of the configuration item type for the specified
       * locale.
       * 
       * @param locale
       *           The locale to localize for.
       * 
       * @return The localized name of the configuration item type for the
       *         specified locale.
       * 
       * @see ConfigItemType#getLocalizedStringValue(Locale)
       */

      public String getLabel(Locale locale)
      {
         return itemType.getLocalizedStringValue(locale);
      }

      /**
       * Get description of the configuration item type for the default locale.
       * 
       * @return The localized description of the configuration item type for
       *         the default locale.
       * 
       * @see ConfigItemType#getDescription()
       */

      public String getDescription()
      {
         return getDescription(Locale.getDefault());
      }

      /**
       * Get description of the configuration item type for the specified
       * locale.
       * 
       * @param locale
       *           The locale to localize for.
       * 
       * @return The localized description of the configuration item type for
       *         the specified locale.
       * 
       * @see ConfigItemType#getDescription(Locale)
       */

      public String getDescription(Locale locale)
      {
         return itemType.getDescription(locale);
      }

      /**
       * Get the data type of this configuration item.
       * 
       * @return The data type of this configuration item.
       * 
       * @see ConfigItemType#getDataType()
       */

      public DataType getDataType()
      {
         DataType rtnDataType;
         if (null != itemType)
         {
            rtnDataType = itemType.getDataType();
         }
         else
         {
            rtnDataType = null;
         }

         return rtnDataType;
      }

      /**
       * Get the configuration item value.
       * 
       * @return The configuration item value.
       */

      public Object getValue()
      {
         return value;
      }

      /**
       * Set the configuration item value.
       * 
       * @param anyValue
       *           The value to either Boolean, Integer or String depending on
       *           the data type of the configuration item.
       */

      public void setValue(Object anyValue)
      {
         // A null argument resets the item to its type's default instead of storing null.
         if (null == anyValue)
         {
            value = itemType.getDefaultValue();
         }
         else
         {
            try
            {
               DataType dataType = itemType.getDataType();
               if (DataType.TYPE_BOOLEAN == dataType)
               {
                  value = (Boolean) anyValue;
               }
               else if (DataType.TYPE_INTEGER == dataType)
               {
                  value = (Integer) anyValue;
               }
               else if (DataType.TYPE_STRING == dataType)
               {
                  // String items accept any object and store its toString() result.
                  value = anyValue.toString();
               }

               if (Logger.DebugAllowed)
               {
                  LString locStr = new LString(BDSMessageKeys.DBG_CONFIGITEM_CHANGED, this.toString());
                  Logger.debug(locStr.toString());
               }
            }
            catch (Exception ex)
            {
               throw new BDSException(ErrorCode.TYPE_CONVERSION_FAILURE, ex);
            }
         }
      }

      /**
       * Get a single-line string representation of this configuration item.
       * 
       * @return The name , the value string of this configuration item.
       */

      public String toString()
      {
         // This throws NullPointerException if the value is null, which can happen when the type's
         // default is null.
         return itemType.getStringValue() + " : " + value.toString();
      }
   }

   /**
    * The collection of configuration items.
    */

   private HashMap configItems = new HashMap();

}
