/*
 * Builds a product engineering tree. Each node carries a formulation item, its product and grid,
 * its level, quantities, average and last cost prices and the costs of its route, and holds its
 * child nodes in itens and its route phases in itensRoteiro. The class computes nothing; callers
 * fill the fields and walk the tree. Both lists start empty and every Double starts at 0.0, so an
 * untouched node adds nothing to a sum. The route phase is an inner, non-static class, so each
 * phase object needs an enclosing node and is created as node.new VOEngenhariaProdutosRoteiro().
 */
package com.touchcomp.basementor.model.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A node of a product engineering tree: a formulation item with its quantities, prices, route and the
 * costs computed for it and its children (tipoMat 1 raw material, 0 semi-finished or finished).
 */
public class VOEngenhariaProdutos {

	private Long idFormulacao;
	private String formulacao;
	private Long idProduto;
	private String produto;
	private String codAuxProduto;
	private String unProduto;
	private String especieProduto;
	private Long idGradeCor;
	private String gradeProduto;
	/**
	 * Depth in the tree, set by the caller; nothing here updates it when nodes are moved.
	 */
	private int nivel;
	/**
	 * A primitive short, so a node whose kind was never set reads as 0, the non-raw-material kind.
	 */
	private short tipoMat;
	/**
	 * The formulation quantity; quantidadeCalculada next to it holds a separately computed
	 * quantity, and neither is derived from the other here.
	 */
	private Double quantidade = 0.0;
	private Double quantidadeCalculada = 0.0;
	private Double precoMedio = 0.0;
	/**
	 * A short that defaults to 0 and is set apart from precoMedio, so the price alone cannot show
	 * whether this field was set.
	 */
	private short precoMedioCarregado;
	private Double ultPrecoCusto = 0.0;
	/**
	 * The same pattern for the last cost: a short that defaults to 0, kept beside ultPrecoCusto,
	 * dataUltCusto and nrDocUltCusto.
	 */
	private short ultimoCustoCarregado;
	private Date dataUltCusto;
	/**
	 * Typed as Number, so it may hold any numeric type; read it through the Number methods rather
	 * than casting it to one type.
	 */
	private Number nrDocUltCusto;
	/**
	 * Material costs at average price and at last cost price are held separately, and both start
	 * at 0.0.
	 */
	private Double custoPrMedioMateriais = 0.0;
	private Double custoUltCustoMateriais = 0.0;
	/**
	 * This node's totals at last cost and at average price sit beside the general totals below;
	 * the class does not add the children's values into them.
	 */
	private Double totalUltPrecoCusto = 0.0;
	private Double totalUltPrecoMedio = 0.0;
	private Double totalGeralUltPrecoCusto = 0.0;
	private Double totalGeralUltPrecoMedio = 0.0;
	/**
	 * custoRoteiro and custoRoteiroCalc are two distinct route cost fields, and neither is derived
	 * from the other here.
	 */
	private Double custoRoteiro = 0.0;
	private Double custoRoteiroCalc = 0.0;
	private Double custoCelula = 0.0;
	/**
	 * Each route phase also holds a route capacity; this node's own value is not computed from
	 * itensRoteiro.
	 */
	private Double capacidadeRoteiro = 0.0;
	private Double capacidadeUtilizada = 0.0;
	/**
	 * Children of this node; a child may hold its own itens, which gives the tree its depth.
	 */
	private List<VOEngenhariaProdutos> itens = new ArrayList<>();
	/**
	 * Route phases for this node's product; the list starts empty.
	 */
	private List<VOEngenhariaProdutosRoteiro> itensRoteiro = new ArrayList<>();

	public Long getIdFormulacao() {
		return idFormulacao;
	}

	public void setIdFormulacao(Long idFormulacao) {
		this.idFormulacao = idFormulacao;
	}

	public String getFormulacao() {
		return formulacao;
	}

	public void setFormulacao(String formulacao) {
		this.formulacao = formulacao;
	}

	public Long getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}

	public String getProduto() {
		return produto;
	}

	public void setProduto(String produto) {
		this.produto = produto;
	}

	public String getCodAuxProduto() {
		return codAuxProduto;
	}

	public void setCodAuxProduto(String codAuxProduto) {
		this.codAuxProduto = codAuxProduto;
	}

	public String getUnProduto() {
		return unProduto;
	}

	public void setUnProduto(String unProduto) {
		this.unProduto = unProduto;
	}

	public String getEspecieProduto() {
		return especieProduto;
	}

	public void setEspecieProduto(String especieProduto) {
		this.especieProduto = especieProduto;
	}

	public Long getIdGradeCor() {
		return idGradeCor;
	}

	public void setIdGradeCor(Long idGradeCor) {
		this.idGradeCor = idGradeCor;
	}

	public String getGradeProduto() {
		return gradeProduto;
	}

	public void setGradeProduto(String gradeProduto) {
		this.gradeProduto = gradeProduto;
	}

	public int getNivel() {
		return nivel;
	}

	public void setNivel(int nivel) {
		this.nivel = nivel;
	}

	public short getTipoMat() {
		return tipoMat;
	}

	public void setTipoMat(short tipoMat) {
		this.tipoMat = tipoMat;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getQuantidadeCalculada() {
		return quantidadeCalculada;
	}

	public void setQuantidadeCalculada(Double quantidadeCalculada) {
		this.quantidadeCalculada = quantidadeCalculada;
	}

	public Double getPrecoMedio() {
		return precoMedio;
	}

	public void setPrecoMedio(Double precoMedio) {
		this.precoMedio = precoMedio;
	}

	public short getPrecoMedioCarregado() {
		return precoMedioCarregado;
	}

	public void setPrecoMedioCarregado(short precoMedioCarregado) {
		this.precoMedioCarregado = precoMedioCarregado;
	}

	public Double getUltPrecoCusto() {
		return ultPrecoCusto;
	}

	public void setUltPrecoCusto(Double ultPrecoCusto) {
		this.ultPrecoCusto = ultPrecoCusto;
	}

	public short getUltimoCustoCarregado() {
		return ultimoCustoCarregado;
	}

	public void setUltimoCustoCarregado(short ultimoCustoCarregado) {
		this.ultimoCustoCarregado = ultimoCustoCarregado;
	}

	public Date getDataUltCusto() {
		return dataUltCusto;
	}

	public void setDataUltCusto(Date dataUltCusto) {
		this.dataUltCusto = dataUltCusto;
	}

	public Number getNrDocUltCusto() {
		return nrDocUltCusto;
	}

	public void setNrDocUltCusto(Number nrDocUltCusto) {
		this.nrDocUltCusto = nrDocUltCusto;
	}

	public Double getCustoPrMedioMateriais() {
		return custoPrMedioMateriais;
	}

	public void setCustoPrMedioMateriais(Double custoPrMedioMateriais) {
		this.custoPrMedioMateriais = custoPrMedioMateriais;
	}

	public Double getCustoUltCustoMateriais() {
		return custoUltCustoMateriais;
	}

	public void setCustoUltCustoMateriais(Double custoUltCustoMateriais) {
		this.custoUltCustoMateriais = custoUltCustoMateriais;
	}

	public Double getTotalUltPrecoCusto() {
		return totalUltPrecoCusto;
	}

	public void setTotalUltPrecoCusto(Double totalUltPrecoCusto) {
		this.totalUltPrecoCusto = totalUltPrecoCusto;
	}

	public Double getTotalUltPrecoMedio() {
		return totalUltPrecoMedio;
	}

	public void setTotalUltPrecoMedio(Double totalUltPrecoMedio) {
		this.totalUltPrecoMedio = totalUltPrecoMedio;
	}

	public Double getTotalGeralUltPrecoCusto() {
		return totalGeralUltPrecoCusto;
	}

	public void setTotalGeralUltPrecoCusto(Double totalGeralUltPrecoCusto) {
		this.totalGeralUltPrecoCusto = totalGeralUltPrecoCusto;
	}

	public Double getTotalGeralUltPrecoMedio() {
		return totalGeralUltPrecoMedio;
	}

	public void setTotalGeralUltPrecoMedio(Double totalGeralUltPrecoMedio) {
		this.totalGeralUltPrecoMedio = totalGeralUltPrecoMedio;
	}

	public Double getCustoRoteiro() {
		return custoRoteiro;
	}

	public void setCustoRoteiro(Double custoRoteiro) {
		this.custoRoteiro = custoRoteiro;
	}

	public Double getCustoRoteiroCalc() {
		return custoRoteiroCalc;
	}

	public void setCustoRoteiroCalc(Double custoRoteiroCalc) {
		this.custoRoteiroCalc = custoRoteiroCalc;
	}

	public Double getCustoCelula() {
		return custoCelula;
	}

	public void setCustoCelula(Double custoCelula) {
		this.custoCelula = custoCelula;
	}

	public Double getCapacidadeRoteiro() {
		return capacidadeRoteiro;
	}

	public void setCapacidadeRoteiro(Double capacidadeRoteiro) {
		this.capacidadeRoteiro = capacidadeRoteiro;
	}

	public Double getCapacidadeUtilizada() {
		return capacidadeUtilizada;
	}

	public void setCapacidadeUtilizada(Double capacidadeUtilizada) {
		this.capacidadeUtilizada = capacidadeUtilizada;
	}

	public List<VOEngenhariaProdutos> getItens() {
		return itens;
	}

	/**
	 * Replaces the list of children; passing null makes getItens return null instead of an empty
	 * list.
	 */
	public void setItens(List<VOEngenhariaProdutos> itens) {
		this.itens = itens;
	}

	public List<VOEngenhariaProdutosRoteiro> getItensRoteiro() {
		return itensRoteiro;
	}

	/**
	 * Replaces the phase list; a phase created against another node keeps that node as its
	 * enclosing instance.
	 */
	public void setItensRoteiro(List<VOEngenhariaProdutosRoteiro> itensRoteiro) {
		this.itensRoteiro = itensRoteiro;
	}

	/**
	 * A phase of the production route of the product: its cell, capacities and time.
	 */
	public class VOEngenhariaProdutosRoteiro {

		/**
		 * Ids of the route and of the production cell, plus the cell's name as text; the three
		 * Doubles below start at 0.0.
		 */
		private Long idRoteiroProducao;
		private Long idCelulaProdutiva;
		private String celulaProdutiva;
		private Double capacidadeProdutiva = 0.0;
		private Double capacidadeRoteiro = 0.0;
		/**
		 * Time of the phase; no unit is fixed here.
		 */
		private Double tempo = 0.0;

		public Long getIdRoteiroProducao() {
			return idRoteiroProducao;
		}

		public void setIdRoteiroProducao(Long idRoteiroProducao) {
			this.idRoteiroProducao = idRoteiroProducao;
		}

		public Long getIdCelulaProdutiva() {
			return idCelulaProdutiva;
		}

		public void setIdCelulaProdutiva(Long idCelulaProdutiva) {
			this.idCelulaProdutiva = idCelulaProdutiva;
		}

		public String getCelulaProdutiva() {
			return celulaProdutiva;
		}

		public void setCelulaProdutiva(String celulaProdutiva) {
			this.celulaProdutiva = celulaProdutiva;
		}

		public Double getCapacidadeProdutiva() {
			return capacidadeProdutiva;
		}

		public void setCapacidadeProdutiva(Double capacidadeProdutiva) {
			this.capacidadeProdutiva = capacidadeProdutiva;
		}

		public Double getCapacidadeRoteiro() {
			return capacidadeRoteiro;
		}

		public void setCapacidadeRoteiro(Double capacidadeRoteiro) {
			this.capacidadeRoteiro = capacidadeRoteiro;
		}

		public Double getTempo() {
			return tempo;
		}

		public void setTempo(Double tempo) {
			this.tempo = tempo;
		}
	}
}
