/*
 * Maps a PREVISAO_RECISAO header row that links an Empresa and a CentroCusto to a list of
 * ItemPrevisaoRecisao rows, along with the Short values tipo_aviso and calculo_fgts and a
 * data_desligamento date. Both single-entity links load lazily, and the item list cascades every
 * persistence operation, so saving, merging or deleting the header carries through to its items.
 * Identity is identificador only, and a version timestamp protects concurrent updates.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * No toString override, so lists and logs show Object's default text for this entity.
 */
@SuppressWarnings("serial")
@Entity
@Table(name = "PREVISAO_RECISAO")
@QueryClassFinder(name = "Previsao de Recisão")
@DinamycReportClass(name = "Previsão de Recisão")
public class PrevisaoRecisao implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * Starts empty so items can be added before the first save.
	 */
	private List<ItemPrevisaoRecisao> itensPrevisao = new ArrayList<ItemPrevisaoRecisao>();
	private CentroCusto centroCusto;
	/**
	 * Both values default to 0 rather than null, so a new record carries a value even when the
	 * caller sets neither.
	 */
	private Short tipoAviso = 0;
	private Short calculoFgts = 0;
	private Date dataDesligamento;

	/**
	 * The value comes from GEN_PREV_RECISAO on insert and is null before that; nullable and unique
	 * restate what a primary key already enforces.
	 */
	@Id
	@Column(name = "ID_PREV_RECISAO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PREV_RECISAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * LAZY lets Hibernate return a proxy here, and reading its fields needs the session that
	 * loaded this row to still be open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PREVISAO_RECISAO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate stamps this on each update and checks it in the UPDATE's WHERE clause, so a save
	 * based on a stale copy fails rather than overwriting newer data.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * The list is a raw type, so targetEntity is what tells Hibernate the element class. mappedBy
	 * = "previsao" leaves the foreign key to each item, whose previsao must reference this header;
	 * DELETE_ORPHAN deletes items dropped from the list, and ALL carries deletion of the header to
	 * its items.
	 */
	@OneToMany(fetch = FetchType.LAZY, targetEntity = ItemPrevisaoRecisao.class, mappedBy = "previsao", cascade = {
			CascadeType.MERGE, CascadeType.PERSIST, javax.persistence.CascadeType.REFRESH, CascadeType.ALL })
	@Cascade(value = { org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE,
			org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Previsoes")
	public List getItensPrevisao() {
		return itensPrevisao;
	}

	/**
	 * The raw List parameter means elements that are not ItemPrevisaoRecisao are not caught at
	 * compile time.
	 */
	public void setItensPrevisao(List itensPrevisao) {
		this.itensPrevisao = itensPrevisao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@JoinColumn(name = "id_centro_custo")
	@DinamycReportMethods(name = " Centro Custo ")
	@ForeignKey(name = "FK_PREVISAO_RECISAO_CENTRO_CUST")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	/**
	 * Matches only by identificador, so two instances with id 3 are equal and two unsaved ones,
	 * both with null ids, are equal as well.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PrevisaoRecisao))
			return false;
		PrevisaoRecisao castOther = (PrevisaoRecisao) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the same single field equals compares, keeping the two consistent.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "tipo_aviso")
	@DinamycReportMethods(name = " Tipo Aviso ")
	public Short getTipoAviso() {
		return tipoAviso;
	}

	public void setTipoAviso(Short tipoAviso) {
		this.tipoAviso = tipoAviso;
	}

	@Column(name = "calculo_fgts")
	@DinamycReportMethods(name = " Calculo FGTS ")
	public Short getCalculoFgts() {
		return calculoFgts;
	}

	public void setCalculoFgts(Short calculoFgts) {
		this.calculoFgts = calculoFgts;
	}

	@Column(name = "data_desligamento")
	@DinamycReportMethods(name = "Data de Desligamento")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataDesligamento", name = "Data de Desligamento") })
	public Date getDataDesligamento() {
		return dataDesligamento;
	}

	public void setDataDesligamento(Date dataDesligamento) {
		this.dataDesligamento = dataDesligamento;
	}

}
