/*
 * Supplies the Traditional Chinese navigator text as a flat array whose positions are named by the
 * int constants below. getContents hands that array to ArrayResourceBundle, so code holding one of
 * the constants reads the string stored at that position. Several entries contain numbered {n}
 * placeholders for a caller to fill in.
 */
package oracle.ideimpl.navigator;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Application Resource Bundle for oracle.ideimpl.navigator
 */
public final class NavigatorArb_zh_TW extends ArrayResourceBundle {

  /**
   * No-argument constructor that only runs the base-class constructor; all the text lives in the
   * static contents array.
   */
  public NavigatorArb_zh_TW() {
    super();
  }

  /**
   * Returns the shared static array itself, not a copy, so callers must not write into it.
   */
  protected Object[] getContents() {
    return contents;
  }

  /**
   * The constants that map to entry ids in the resource bundle
   */
   
  public static final int NAVIGATOR_TOOLBAR_ICON = 0;
  /**
   * Each constant must equal the position of its entry in contents, as the index comments in the
   * array show. Inserting an entry anywhere but the end shifts every later position and breaks
   * these values.
   */
  public static final int APP_NAVIGATOR_TOOLBAR = 1;
  public static final int APP_NAVIGATOR_TOOLBAR_MNEMONIC = 2;
  public static final int CONN_NAVIGATOR_TOOLBAR = 3;
  public static final int CONN_NAVIGATOR_TOOLBAR_MNEMONIC = 4;
  public static final int TITLE_CONFIRM_SEARCH_APPLICATION = 5;
  /**
   * Entry 6 refers to three arguments, {0}, {1} and {2}.
   */
  public static final int MSGFMT_CONFIRM_SEARCH_APPLICATION = 6;
  public static final int MSGFMT_DOCUMENT_NOT_FOUND = 7;
  /**
   * Entry 8 refers to two arguments, {0} and {1}.
   */
  public static final int MSGFMT_DOCUMENT_NOT_FOUND_IN_WORKING_SET = 8;
  public static final int TITLE_CONFIRM_ADD_TO_WORKING_SET = 9;
  public static final int MSGFMT_DOCUMENT_NOT_IN_WORKING_SET = 10;
  public static final int OPEN_APPLICATION_DIALOG_TITLE = 11;
  public static final int APPLICATIONS_FILTER = 12;
  public static final int UPDATING_TECHNOLOGY_SCOPES = 13;
  public static final int REFRESHING_PROJECT = 14;
  public static final int REFRESHING = 15;
  public static final int TITLE_FOUND_IN_LIBRARIES = 16;
  public static final int MSGFMT_FOUND_IN_LIBRARIES = 17;

  /**
   * Entries 11 and 12 end with a space that is part of the value. The comma after the last entry
   * adds no element, so the array holds 18 entries, indices 0 to 17, matching the constants.
   */
  private static final Object[] contents = new Object[]
  {
    /*  0 NAVIGATOR_TOOLBAR_ICON */ "",
    /*  1 APP_NAVIGATOR_TOOLBAR */ "應用程式",
    /*  2 APP_NAVIGATOR_TOOLBAR_MNEMONIC */ "A",
    /*  3 CONN_NAVIGATOR_TOOLBAR */ "連線導覽器",
    /*  4 CONN_NAVIGATOR_TOOLBAR_MNEMONIC */ "C",
    /*  5 TITLE_CONFIRM_SEARCH_APPLICATION */ "確認搜尋",
    /*  6 MSGFMT_CONFIRM_SEARCH_APPLICATION */ "在 {1} 中找不到 {0}. 要搜尋剩餘的 {2} 嗎?",
    /*  7 MSGFMT_DOCUMENT_NOT_FOUND */ "在導覽器中找不到 {0}.",
    /*  8 MSGFMT_DOCUMENT_NOT_FOUND_IN_WORKING_SET */ "在導覽器中找不到 {0}. 它可能已被作用中的工作集篩選排除在檢視之外, 或不屬於作用中的應用程式 {1}.",
    /*  9 TITLE_CONFIRM_ADD_TO_WORKING_SET */ "確認新增至工作集",
    /* 10 MSGFMT_DOCUMENT_NOT_IN_WORKING_SET */ "{0} 可能已被作用中的工作集篩選排除在檢視之外. 要搜尋整個應用程式嗎?\n\n如有找到, 該檔案將會新增到工作集.",
    /* 11 OPEN_APPLICATION_DIALOG_TITLE */ "開啟應用程式 ",
    /* 12 APPLICATIONS_FILTER */ "應用程式檔案 ",
    /* 13 UPDATING_TECHNOLOGY_SCOPES */ "正在更新技術範圍",
    /* 14 REFRESHING_PROJECT */ "正在重新整理專案",
    /* 15 REFRESHING */ "正在重新整理",
    /* 16 TITLE_FOUND_IN_LIBRARIES */ "找到項目的程式庫",
    /* 17 MSGFMT_FOUND_IN_LIBRARIES */ "在程式庫 {1} 中找到檔案 {0}. 請切換導覽器中的程式庫以選取該檔案.",
    
  };
}
