// Stand-in for the popinfo push SDK's event item, which no registry here serves. Events would go to
// the push server, which can't be had, so an item carries nothing.
package jp.iridge.popinfo.sdk.data;

public class PopinfoEventItem {
}
