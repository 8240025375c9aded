/*
 * Defines three public, unchangeable string constants that can be read without an instance.
 */
package org.ixsabex;

public class FragmentIds {

	static final public String privacy_basics_fragment_id = "privacy_basics";
	static final public String privacy_overview_fragment_id = "privacy_overview";
	static final public String avoid_apps_fragment_id = "avoid_apps";

}
