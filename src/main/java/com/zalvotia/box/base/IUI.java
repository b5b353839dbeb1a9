package com.zalvotia.box.base;

/**
 * The page contract under the name the other version's views use.
 */
public interface IUI extends PageView {
}
