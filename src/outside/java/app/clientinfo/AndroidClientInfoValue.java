/*
 * Immutable value holding device and build details such as SDK level, model, hardware, locale,
 * country and network code, and it is created only through its nested Builder. At build time the
 * builder's values are copied into final fields, and any of them may be null. equals and hashCode
 * cover all twelve fields. equals accepts any AndroidClientInfo and reads the other side through
 * its getters, so objects of different concrete classes with matching fields compare equal.
 */
package app.clientinfo;

/**
 * Package-private concrete type behind AndroidClientInfo, so callers outside the package see only
 * the abstract type.
 */
final class AndroidClientInfoValue extends AndroidClientInfo {
   private final Integer sdkVersion;
   private final String model;
   private final String hardware;
   private final String device;
   private final String product;
   private final String osBuild;
   private final String manufacturer;
   private final String fingerprint;
   private final String locale;
   private final String country;
   private final String mccMnc;
   private final String applicationBuild;

   /**
    * Private, so Builder.build is the only way to create an instance; arguments are stored as
    * given, nulls included.
    */
   private AndroidClientInfoValue(Integer sdkVersion, String model, String hardware, String device, String product, String osBuild, String manufacturer, String fingerprint, String locale, String country, String mccMnc, String applicationBuild) {
      this.sdkVersion = sdkVersion;
      this.model = model;
      this.hardware = hardware;
      this.device = device;
      this.product = product;
      this.osBuild = osBuild;
      this.manufacturer = manufacturer;
      this.fingerprint = fingerprint;
      this.locale = locale;
      this.country = country;
      this.mccMnc = mccMnc;
      this.applicationBuild = applicationBuild;
   }

   @Override
   public Integer getSdkVersion() {
      return this.sdkVersion;
   }

   @Override
   public String getModel() {
      return this.model;
   }

   @Override
   public String getHardware() {
      return this.hardware;
   }

   @Override
   public String getDevice() {
      return this.device;
   }

   @Override
   public String getProduct() {
      return this.product;
   }

   @Override
   public String getOsBuild() {
      return this.osBuild;
   }

   @Override
   public String getManufacturer() {
      return this.manufacturer;
   }

   @Override
   public String getFingerprint() {
      return this.fingerprint;
   }

   @Override
   public String getLocale() {
      return this.locale;
   }

   @Override
   public String getCountry() {
      return this.country;
   }

   @Override
   public String getMccMnc() {
      return this.mccMnc;
   }

   @Override
   public String getApplicationBuild() {
      return this.applicationBuild;
   }

   @Override
   public String toString() {
      // Produces AndroidClientInfo{sdkVersion=..., model=..., ...} in field order and prints null
      // for unset fields; the first field is appended separately, but the output is one continuous
      // string.
      StringBuilder builder = (new StringBuilder("AndroidClientInfo{")).append("sdkVersion=").append(this.sdkVersion).append(", ");
      return builder.append("model=").append(this.model).append(", ").append("hardware=").append(this.hardware).append(", ").append("device=").append(this.device).append(", ").append("product=").append(this.product).append(", ").append("osBuild=").append(this.osBuild).append(", ").append("manufacturer=").append(this.manufacturer).append(", ").append("fingerprint=").append(this.fingerprint).append(", ").append("locale=").append(this.locale).append(", ").append("country=").append(this.country).append(", ").append("mccMnc=").append(this.mccMnc).append(", ").append("applicationBuild=").append(this.applicationBuild).append("}").toString();
   }

   @Override
   public boolean equals(Object o) {
      // The same reference returns true before any field is read.
      if (o == this) {
         return true;
      } else {
         boolean equal;
         // A null argument fails instanceof and falls through to false.
         if (o instanceof AndroidClientInfo) {
            AndroidClientInfo that = (AndroidClientInfo)o;
            // Each field is compared null-safely: two nulls match, one null against a set value
            // does not, and otherwise String or Integer equals decides. The chain stops at the
            // first mismatch.
            if ((this.sdkVersion != null ? this.sdkVersion.equals(that.getSdkVersion()) : that.getSdkVersion() == null) && (this.model != null ? this.model.equals(that.getModel()) : that.getModel() == null) && (this.hardware != null ? this.hardware.equals(that.getHardware()) : that.getHardware() == null) && (this.device != null ? this.device.equals(that.getDevice()) : that.getDevice() == null) && (this.product != null ? this.product.equals(that.getProduct()) : that.getProduct() == null) && (this.osBuild != null ? this.osBuild.equals(that.getOsBuild()) : that.getOsBuild() == null) && (this.manufacturer != null ? this.manufacturer.equals(that.getManufacturer()) : that.getManufacturer() == null) && (this.fingerprint != null ? this.fingerprint.equals(that.getFingerprint()) : that.getFingerprint() == null) && (this.locale != null ? this.locale.equals(that.getLocale()) : that.getLocale() == null) && (this.country != null ? this.country.equals(that.getCountry()) : that.getCountry() == null) && (this.mccMnc != null ? this.mccMnc.equals(that.getMccMnc()) : that.getMccMnc() == null) && (this.applicationBuild != null ? this.applicationBuild.equals(that.getApplicationBuild()) : that.getApplicationBuild() == null)) {
               equal = true;
               return equal;
            }
         }

         // Reached when the argument is not an AndroidClientInfo or any field differs.
         equal = false;
         return equal;
      }
   }

   @Override
   public int hashCode() {
      // Folds the fields in declaration order by multiplying by 1000003 and then XORing in the
      // field's hash, with null adding 0. For example, with sdkVersion 30 the first step gives 1 *
      // 1000003 = 1000003, then 1000003 ^ 30 = 1000029. The multiplication wraps as int
      // arithmetic. Reordering fields changes every hash, and a field added to equals must also be
      // added here so that equal objects keep equal hashes.
      int h = 1;
      h *= 1000003;
      h ^= this.sdkVersion == null ? 0 : this.sdkVersion.hashCode();
      h *= 1000003;
      h ^= this.model == null ? 0 : this.model.hashCode();
      h *= 1000003;
      h ^= this.hardware == null ? 0 : this.hardware.hashCode();
      h *= 1000003;
      h ^= this.device == null ? 0 : this.device.hashCode();
      h *= 1000003;
      h ^= this.product == null ? 0 : this.product.hashCode();
      h *= 1000003;
      h ^= this.osBuild == null ? 0 : this.osBuild.hashCode();
      h *= 1000003;
      h ^= this.manufacturer == null ? 0 : this.manufacturer.hashCode();
      h *= 1000003;
      h ^= this.fingerprint == null ? 0 : this.fingerprint.hashCode();
      h *= 1000003;
      h ^= this.locale == null ? 0 : this.locale.hashCode();
      h *= 1000003;
      h ^= this.country == null ? 0 : this.country.hashCode();
      h *= 1000003;
      h ^= this.mccMnc == null ? 0 : this.mccMnc.hashCode();
      h *= 1000003;
      h ^= this.applicationBuild == null ? 0 : this.applicationBuild.hashCode();
      return h;
   }

   /**
    * Mutable collector for the twelve values. Each field starts null and stays null unless its
    * setter is called, and build does not check for missing values.
    */
   static final class Builder extends AndroidClientInfo.Builder {
      private Integer sdkVersion;
      private String model;
      private String hardware;
      private String device;
      private String product;
      private String osBuild;
      private String manufacturer;
      private String fingerprint;
      private String locale;
      private String country;
      private String mccMnc;
      private String applicationBuild;

      @Override
      public AndroidClientInfo.Builder setSdkVersion(Integer sdkVersion) {
         this.sdkVersion = sdkVersion;
         return this;
      }

      @Override
      public AndroidClientInfo.Builder setModel(String model) {
         this.model = model;
         return this;
      }

      @Override
      public AndroidClientInfo.Builder setHardware(String hardware) {
         this.hardware = hardware;
         return this;
      }

      @Override
      public AndroidClientInfo.Builder setDevice(String device) {
         this.device = device;
         return this;
      }

      @Override
      public AndroidClientInfo.Builder setProduct(String product) {
         this.product = product;
         return this;
      }

      @Override
      public AndroidClientInfo.Builder setOsBuild(String osBuild) {
         this.osBuild = osBuild;
         return this;
      }

      @Override
      public AndroidClientInfo.Builder setManufacturer(String manufacturer) {
         this.manufacturer = manufacturer;
         return this;
      }

      @Override
      public AndroidClientInfo.Builder setFingerprint(String fingerprint) {
         this.fingerprint = fingerprint;
         return this;
      }

      @Override
      public AndroidClientInfo.Builder setLocale(String locale) {
         this.locale = locale;
         return this;
      }

      @Override
      public AndroidClientInfo.Builder setCountry(String country) {
         this.country = country;
         return this;
      }

      @Override
      public AndroidClientInfo.Builder setMccMnc(String mccMnc) {
         this.mccMnc = mccMnc;
         return this;
      }

      @Override
      public AndroidClientInfo.Builder setApplicationBuild(String applicationBuild) {
         this.applicationBuild = applicationBuild;
         return this;
      }

      @Override
      public AndroidClientInfo build() {
         // Each call makes a new instance from the current values, so later setter calls do not
         // change instances already built.
         return new AndroidClientInfoValue(this.sdkVersion, this.model, this.hardware, this.device, this.product, this.osBuild, this.manufacturer, this.fingerprint, this.locale, this.country, this.mccMnc, this.applicationBuild);
      }
   }
}
