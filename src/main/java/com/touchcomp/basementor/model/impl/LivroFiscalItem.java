/*
 * Joins a fiscal book entry with the own-note items and third-party note items behind it. Both
 * lists start empty, not null, so callers can add to them at once. The getters hand back the live
 * lists and the setters replace them, so passing null to a setter makes the matching getter return
 * null.
 */
package com.touchcomp.basementor.model.impl;

import java.util.ArrayList;
import java.util.List;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.LivroFiscal;

/**
 * A fiscal book entry with the note items that were summed into it.
 */
public class LivroFiscalItem {

	private LivroFiscal livroFiscal;
	private List<ItemNotaFiscalPropria> itensNotaPopria = new ArrayList<>();
	private List<ItemNotaTerceiros> itensNotaTerceiros = new ArrayList<>();

	public LivroFiscal getLivroFiscal() {
		return livroFiscal;
	}

	public void setLivroFiscal(LivroFiscal livroFiscal) {
		this.livroFiscal = livroFiscal;
	}

	public List<ItemNotaFiscalPropria> getItensNotaPopria() {
		return itensNotaPopria;
	}

	public void setItensNotaPopria(List<ItemNotaFiscalPropria> itensNotaPopria) {
		this.itensNotaPopria = itensNotaPopria;
	}

	public List<ItemNotaTerceiros> getItensNotaTerceiros() {
		return itensNotaTerceiros;
	}

	public void setItensNotaTerceiros(List<ItemNotaTerceiros> itensNotaTerceiros) {
		this.itensNotaTerceiros = itensNotaTerceiros;
	}
}
