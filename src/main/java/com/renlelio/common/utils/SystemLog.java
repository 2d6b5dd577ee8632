/*
 * Per-class console logger: the constructor builds five prefixes that contain the class name. Each
 * call prints the current time, the prefix and the message. Output needs both the level flag and
 * isPrint, which are static flags on SystemLogFactory. error lines go to System.err and all other
 * levels to System.out.
 */
package com.renlelio.common.utils;

import com.dorrerio.common.util.DateFormatUtil;

import java.util.Objects;

public class SystemLog {

    /**
     * Each prefix starts as a single space, which separates the timestamp from the class name in
     * the printed line.
     */
    private   String pre_debug=" ";

    private   String pre_info =" ";

    private   String pre_warn =  " ";
    
    private   String pre_error =  " ";

	private String pre_special = " ";
    
    
    public SystemLog(String className){
         initpre(className);
    }
    
    public SystemLog(Class _class){
        // Uses the fully qualified class name, such as com.example.Foo.
        this(_class.getName());
   }
    

    /**
     * Appends instead of assigning, so a second call would repeat the class name; the constructor
     * is the only caller. For class A the warn prefix becomes " A<<<<<< [WARN]:".
     */
    private void initpre(String cname) {
		pre_debug += cname + "------[DEBUG]:";
		pre_info += cname + "------[INFO]:";
		pre_warn += cname + "<<<<<< [WARN]:";
		pre_error += cname + ">>>>>>[ERROR]:";
        pre_special += cname + "---->>>>[SPECIAL]:";
    }

	public void debug(String msg) {
		if (SystemLogFactory.isDebug && SystemLogFactory.isPrint) {
			System.out.println(DateFormatUtil.getCurrentDateTime() + pre_debug + msg);
		}
	}

	public void debug(String format, Objects arg) {
		if (SystemLogFactory.isDebug && SystemLogFactory.isPrint) {
			// format receives arg as its only argument, so it should contain at most one
			// specifier.
			System.out.println(DateFormatUtil.getCurrentDateTime() + pre_debug + String.format(format, arg));
		}
	}

	public void info(String msg) {
		if (SystemLogFactory.isInfo && SystemLogFactory.isPrint) {
			System.out.println(DateFormatUtil.getCurrentDateTime() + pre_info + msg);
		}
	}

	public void info(String format, Objects arg) {
		if (SystemLogFactory.isInfo && SystemLogFactory.isPrint) {
			System.out.println(DateFormatUtil.getCurrentDateTime() + pre_info + String.format(format, arg));
		}
	}

	public void warn(String msg) {
		if (SystemLogFactory.isWarn && SystemLogFactory.isPrint) {
			System.out.println(DateFormatUtil.getCurrentDateTime() + pre_warn + msg);
		}
	}

	public void warn(String format, Objects arg) {
		if (SystemLogFactory.isWarn && SystemLogFactory.isPrint) {
			System.out.println(DateFormatUtil.getCurrentDateTime() + pre_warn + String.format(format, arg));
		}
	}

	public void error(String msg) {
		if (SystemLogFactory.isError && SystemLogFactory.isPrint) {
			System.err.println(DateFormatUtil.getCurrentDateTime() + pre_error + msg);
		}
	}

	public void error(String format, Objects arg) {
		if (SystemLogFactory.isError && SystemLogFactory.isPrint) {
			System.err.println(DateFormatUtil.getCurrentDateTime() + pre_error + String.format(format, arg));
		}
	}

    public void special(String msg) {
        if (SystemLogFactory.isSpecial && SystemLogFactory.isPrint) {
            System.out.println(DateFormatUtil.getCurrentDateTime() + pre_special + msg);
        }
    }

    public void special(String format, Objects arg) {
        if (SystemLogFactory.isSpecial && SystemLogFactory.isPrint) {
            System.out.println(DateFormatUtil.getCurrentDateTime() + pre_special + String.format(format, arg));
        }
    }


}
