/*
 * Stores a sales-forecast header by representative classification in PREV_VENDAS_CLASS_REP: a
 * company, a description, a date range, a goal-type code, quantity and value totals and a list of
 * item rows. Items follow this object through every cascade and are deleted when removed from the
 * list. A timestamp version column rejects updates made from stale copies. The totals are plain
 * stored values; nothing here computes them from the items, so code that edits items has to keep
 * them in step itself.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="PREV_VENDAS_CLASS_REP")
@DinamycReportClass(name = "Prev. Vendas Classificacao Rep.")
public class PrevVendasClassRep implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String descricao;
	private List<ItemPrevVendasClassRep> itemPrevVendasClassRep;
	/**
	 * Both totals start at 0.0. valor_total is mapped not-null, so a null value fails on insert,
	 * whereas quantidade_total accepts null.
	 */
	private Double quantidadeTotal = 0.0;
	private Double valorTotal = 0.0;
	private Short tipoMeta;
	private Date dataInicial;
	private Date dataFinal;
	
	/**
	 * Starts with an empty item list and tipoMeta set to 0, so a new header has no null collection
	 * and a defined goal type; loading a row replaces both with the stored values.
	 */
	public PrevVendasClassRep(){
		this.itemPrevVendasClassRep = new ArrayList<ItemPrevVendasClassRep>();
		this.tipoMeta = (short) 0;
	}
	
	@Id
	@Column(name = "ID_PREV_VENDAS_CLASS_REP", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PREV_VENDAS_CLASS_REP")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name ="Id. Prev. Vendas Classificacao Rep.")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name ="Empresa")
	@ForeignKey(name = "FK_PREV_VENDAS_CLASS_REP_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "data_cadastro")
	@Temporal(value = TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Same optimistic locking as the customer header: the provider maintains this timestamp, and a
	 * flush from an outdated copy fails rather than overwriting newer data.
	 */
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "DESCRICAO", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name ="Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * mappedBy puts the foreign key on each item's prevVendasClassRep property, so set that
	 * property on the item as well as adding the item here. Change the loaded list in place rather
	 * than replacing it, because orphan removal tracks that collection instance.
	 */
	@OneToMany(mappedBy = "prevVendasClassRep", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade( {org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
		org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name ="Prev. Vendas Classificacao Rep.")
	public List<ItemPrevVendasClassRep> getItemPrevVendasClassRep() {
		return itemPrevVendasClassRep;
	}

	public void setItemPrevVendasClassRep(
			List<ItemPrevVendasClassRep> itemPrevVendasClassRep) {
		this.itemPrevVendasClassRep = itemPrevVendasClassRep;
	}

	@Column(name = "quantidade_total", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Quantidade Total")
	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}

	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}

	@Column(name = "valor_total", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	@Column(name = "tipo_meta")
	@DinamycReportMethods(name = "Tipo de Meta")
	public Short getTipoMeta() {
		return tipoMeta;
	}

	public void setTipoMeta(Short tipoMeta) {
		this.tipoMeta = tipoMeta;
	}

	/**
	 * Both range dates are DATE columns, so any time of day set here is dropped on save. Nothing
	 * in the class checks that dataInicial comes before dataFinal.
	 */
	@Temporal(value = TemporalType.DATE)
	@Column(name = "data_inicial")
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Temporal(value = TemporalType.DATE)
	@Column(name = "data_final")
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Override
	public String toString() {
		return this.descricao;
	}
}
