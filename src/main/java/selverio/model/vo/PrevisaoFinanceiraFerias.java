/*
 * Maps table previsao_financeira_ferias as a JPA entity with property access. It links one record
 * lazily to an Empresa, a CentroCusto and a TipoFerias and owns a list of
 * ItemPrevisaoFinanceiraFerias rows, whose join column is held by the items' previsaoFinanceira
 * property. Every persistence operation on the record cascades to the items, including deletion of
 * items removed from the list. Three Short flags start at 0 in the constructor, and equality
 * follows the identifier alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "previsao_financeira_ferias")
@DinamycReportClass(name = "Previsão Financeira Ferias")
@QueryClassFinder(name = "Previsão Financeira Ferias")
public class PrevisaoFinanceiraFerias implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Short filtrarCentroCusto;
	private CentroCusto centroCusto;
	private String observacao;
	private TipoFerias tipoFerias;
	/**
	 * Starts empty so items can be added to a new record without a null check. Each item must also
	 * reference this record through previsaoFinanceira for its row to be linked.
	 */
	private List<ItemPrevisaoFinanceiraFerias> itensPrevisoes = new ArrayList<ItemPrevisaoFinanceiraFerias>();
	private Date dataInicio;
	private Short provisaoImpostoDesonerada;
	private Short descartarValoresImpostos;

	/**
	 * Sets the three flags to 0, so a new record writes 0 rather than null in their columns unless
	 * a setter changes them. The setters still accept null.
	 */
	public PrevisaoFinanceiraFerias() {
		this.filtrarCentroCusto = (short) 0;
		this.provisaoImpostoDesonerada = (short) 0;
		this.descartarValoresImpostos = (short) 0;
	}

	/**
	 * The key is drawn from the GEN_PREVISAO_FINANCEIRA_FOLHA sequence on insert and is null
	 * before that. Both equals and hashCode depend on it.
	 */
	@Id
	@Column(name = "ID_PREVISAO_FINANCEIRA_FOLHA", nullable = false, unique = true)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PREVISAO_FINANCEIRA_FOLHA")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy link: the getter may return an uninitialized proxy. Reading that proxy's fields after
	 * the Hibernate session has closed throws LazyInitializationException.
	 */
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@ForeignKey(name = "FK_PREV_FINANC_FERIAS_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	@Temporal(value = TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Version timestamp used for optimistic locking. Hibernate sets it on insert and on each
	 * update, and it fails an update whose value no longer matches the stored row.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@JoinColumn(name = "id_centro_custo")
	@DinamycReportMethods(name = "Centro de Custo")
	@ForeignKey(name = "FK_PREV_FINANCEIRA_FERIAS_CC")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	/**
	 * Returns false for null or for another type. Two unsaved records with null identifiers
	 * compare equal, because EqualsBuilder treats null against null as equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PrevisaoFinanceiraFerias)) {
			return false;
		}
		PrevisaoFinanceiraFerias castOther = (PrevisaoFinanceiraFerias) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Matches equals: an unsaved record hashes to 629, which is 17 * 37 from HashCodeBuilder's
	 * defaults. The value changes once the id is assigned, so add records to hash-based sets only
	 * after saving.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "observacao", length = 100)
	@DinamycReportMethods(name = "Observação")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoFerias.class)
	@JoinColumn(name = "id_tipo_ferias")
	@DinamycReportMethods(name = "Tipo de Ferias")
	@ForeignKey(name = "FK_PREV_FINANC_TIPO_FERIAS")
	public TipoFerias getTipoFerias() {
		return tipoFerias;
	}

	public void setTipoFerias(TipoFerias tipoFerias) {
		this.tipoFerias = tipoFerias;
	}

	/**
	 * Hibernate tracks the collection it loaded to find orphans, so change this list in place
	 * rather than replacing it through the setter on a managed record. The list loads by a
	 * separate select on first access, not by a join.
	 */
	@Fetch(value = FetchMode.SELECT)
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@OneToMany(mappedBy = "previsaoFinanceira", fetch = FetchType.LAZY, cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL })
	@DinamycReportMethods(name = "Itens Previsoes Financeira")
	public List<ItemPrevisaoFinanceiraFerias> getItensPrevisoes() {
		return itensPrevisoes;
	}

	public void setItensPrevisoes(List<ItemPrevisaoFinanceiraFerias> itensPrevisoes) {
		this.itensPrevisoes = itensPrevisoes;
	}

	/**
	 * Only the calendar day of dataInicio is stored, because TemporalType.DATE drops the time
	 * part. The same holds for dataCadastro.
	 */
	@Column(name = "data_inicio")
	@DinamycReportMethods(name = "Data de Inicio")
	@Temporal(value = TemporalType.DATE)
	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	/**
	 * Like the other two Short flags, this column receives the constructor's 0 unless the setter
	 * is called.
	 */
	@Column(name = "filtrar_centro_custo")
	@DinamycReportMethods(name = "Filtrar Centro de Custo")
	public Short getFiltrarCentroCusto() {
		return filtrarCentroCusto;
	}

	public void setFiltrarCentroCusto(Short filtrarCentroCusto) {
		this.filtrarCentroCusto = filtrarCentroCusto;
	}

	@Column(name = "provisao_imposto_desonerada")
	@DinamycReportMethods(name = "Provisão Imposto Desonerada")
	public Short getProvisaoImpostoDesonerada() {
		return provisaoImpostoDesonerada;
	}

	public void setProvisaoImpostoDesonerada(Short provisaoImpostoDesonerada) {
		this.provisaoImpostoDesonerada = provisaoImpostoDesonerada;
	}

	@Column(name = "descartar_valores_impostos")
	@DinamycReportMethods(name = "Descartar Valores Impostos")
	public Short getDescartarValoresImpostos() {
		return descartarValoresImpostos;
	}

	public void setDescartarValoresImpostos(Short descartarValoresImpostos) {
		this.descartarValoresImpostos = descartarValoresImpostos;
	}

}
