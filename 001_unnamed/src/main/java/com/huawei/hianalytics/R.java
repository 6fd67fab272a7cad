package com.huawei.hianalytics;

public final class R {
  private R() {}
  
  public static final class array {
    private array() {}
    
    public static final int huawei_module_network_services = 2130903062;
  }
  
  public static final class color {
    private color() {}
    
    public static final int emui_color_gray_1 = 2131100283;
    
    public static final int emui_color_gray_10 = 2131100284;
    
    public static final int emui_color_gray_7 = 2131100290;
  }
  
  public static final class id {
    private id() {}
    
    public static final int enable_service_text = 2131362612;
  }
  
  public static final class layout {
    private layout() {}
    
    public static final int activity_endisable_service = 2131623981;
  }
  
  public static final class string {
    private string() {}
    
    public static final int hms_apk_not_installed_hints = 2131428931;
    
    public static final int hms_bindfaildlg_message = 2131428932;
    
    public static final int hms_bindfaildlg_title = 2131428933;
    
    public static final int hms_confirm = 2131428939;
    
    public static final int hms_is_spoof = 2131428948;
    
    public static final int hms_spoof_hints = 2131428951;
    
    public static final int networkkit_dnkeeper_domain = 2131429373;
    
    public static final int networkkit_httpdns_domain = 2131429374;
    
    public static final int spec_ip_0 = 2131430085;
    
    public static final int spec_ip_1 = 2131430086;
    
    public static final int spec_ip_2 = 2131430087;
  }
  
  public static final class style {
    private style() {}
    
    public static final int Base_Translucent = 2131951852;
  }
}
