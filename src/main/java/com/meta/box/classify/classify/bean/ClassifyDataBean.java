package com.meta.box.classify.classify.bean;

/**
 * The "data" object of a category games answer (ClassifyGamesBean.data); nothing reads its fields.
 */
public class ClassifyDataBean {
}
