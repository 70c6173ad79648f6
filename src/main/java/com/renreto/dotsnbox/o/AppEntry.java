/*
 * One app listing parsed from JSON: icon, link, platforms and name.
 */
package com.renreto.dotsnbox.o;

public class AppEntry
{
    public String iconUrl;

    public String link;

    public boolean forDesktop;

    public boolean forMobile;

    public String name;
}
