package com.evterio.lingchuan.model;

/**
 * One bottom menu of the home screen. component.code picks the page ("XW" news home, "WD" mine,
 * anything else the channel pages of menuId); icon and selectIcon are the tab images.
 */
public class BottomMenuInfo {

    private String menuId; //菜单id
    private String name; //菜单名称
    private String icon; //未选中图标
    private String selectIcon; //选中图标
    private ComponentBean component; //菜单组件

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSelectIcon() {
        return selectIcon;
    }

    public void setSelectIcon(String selectIcon) {
        this.selectIcon = selectIcon;
    }

    public ComponentBean getComponent() {
        return component;
    }

    public void setComponent(ComponentBean component) {
        this.component = component;
    }

    /**
     * The page component of a menu, named by its code.
     */
    public static class ComponentBean {

        private String code; //组件编码

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
