/*
 * Maps table previsao_ferias as a JPA entity with property access. It ties one record to an
 * Empresa and a CentroCusto through lazy links and holds a list of ItemPrevisaoFerias rows, whose
 * join column belongs to the item's previsao property. Save, merge, refresh and delete cascade to
 * the items, but orphan removal is not enabled. Equality and hash code depend only on the
 * identifier, which the GEN_PREVISAO_FERIAS sequence assigns on insert.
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

@Entity
@Table(name = "previsao_ferias")
@QueryClassFinder(name = "Previsao de Ferias")
@DinamycReportClass(name = "Previsao de Ferias")
public class PrevisaoFerias implements Serializable {

	/**
	 * Gives every new instance an empty item list, so items can be added at once. The initializer
	 * for imprimirColaboradoresAfastados has already run before this body executes.
	 */
	public PrevisaoFerias() {
		itensPrevisao = new ArrayList<ItemPrevisaoFerias>();
	}

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Date periodo;
	private List<ItemPrevisaoFerias> itensPrevisao;
	private CentroCusto centroCusto;
	/**
	 * Defaults to 0, so a new record writes 0 in this column unless the setter is called. The
	 * setter accepts null, which replaces the default.
	 */
	private Short imprimirColaboradoresAfastados = (short) 0;

	@Id
	@Column(name = "ID_PREVISAO_FERIAS", nullable = false, unique = true)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PREVISAO_FERIAS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@ForeignKey(name = "FK_PREVISAO_FERIAS_EMP")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * TemporalType.DATE stores only the calendar day, and the time part of the Date is dropped
	 * when written. The same applies to periodo.
	 */
	@Temporal(value = TemporalType.DATE)
	@Column(name = "data_cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Data Cadastro", field = "dataCadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Optimistic-lock timestamp set by Hibernate on insert and on each update. A stale value here
	 * makes the update fail.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Temporal(value = TemporalType.DATE)
	@Column(name = "periodo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Periodo", field = "periodo") })
	@DinamycReportMethods(name = "Periodo")
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	/**
	 * Removing an item from this list changes only the in-memory collection. To detach an item in
	 * the database, change the item's previsao property. Deleting the record deletes its items
	 * through the ALL cascade.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "previsao", cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Previsoes ")
	public List<ItemPrevisaoFerias> getItensPrevisao() {
		return itensPrevisao;
	}

	public void setItensPrevisao(List<ItemPrevisaoFerias> itensPrevisao) {
		this.itensPrevisao = itensPrevisao;
	}

	/**
	 * A null argument or another type fails the instanceof test and returns false. Two unsaved
	 * records both have a null identifier, and EqualsBuilder treats null against null as equal, so
	 * they compare equal. Getters are used rather than fields, so a lazy proxy, being a subclass,
	 * compares by its identifier.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PrevisaoFerias)){
			return false;
		}
		PrevisaoFerias castOther = (PrevisaoFerias) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * With a null identifier, HashCodeBuilder's defaults give 17 * 37 = 629. After insert the hash
	 * is based on the id instead, so a record put in a hash-based set before saving is not found
	 * there afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@JoinColumn(name = "id_centro_custo")
	@ForeignKey(name = "FK_PREVISAO_FERIAS_CENTRO_CUSTO")
	@DinamycReportMethods(name = "Centro Custo ")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}
	
	@Column (name = "imprimir_colaboradores_afastado")
	@DinamycReportMethods (name = "Imprimir Colaboradores Afastados")
	public Short getImprimirColaboradoresAfastados(){
		return imprimirColaboradoresAfastados;
	}

	public void setImprimirColaboradoresAfastados(Short imprimirColaboradoresAfastados){
		this.imprimirColaboradoresAfastados = imprimirColaboradoresAfastados;
	}

}
