/*
 * Maps an Ano13oSalario record to table ANO_DEC_O_SALARIO: a year, a calculation type, a company,
 * a percentage and dates. It owns its Salario13oColaborador rows as a cascaded child list. Each
 * getter carries both the JPA column mapping and the report and query-finder labels, so one
 * property drives persistence, dynamic reports and query screens. Identity rests only on the
 * generated identificador, and the provider keeps dataAtualizacao as the optimistic-lock version.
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
@Table(name = "ANO_DEC_O_SALARIO")
@QueryClassFinder(name = " Salario 13 ")
@DinamycReportClass(name = "Ano 13º Salário")
public class Ano13oSalario implements Serializable {
	
	private Long identificador;
	/**
	 * Stored as a short code; the constructor starts it at 0, while the query-finder label shown
	 * to users lists the values 1 and 2.
	 */
	private Short tipoCalculo; 
	private Integer ano;
	private List<Salario13oColaborador> salario13oColaborador;	
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Integer nrAvosAno;
	/**
	 * Starts at 0d because its column is declared nullable=false; setting it to null makes the
	 * write of this record fail.
	 */
	private Double percentualCalculo = 0d;
	private Date dataPagamento;
	
	/**
	 * Creates the child list up front so rows can be added to a new record without a null check;
	 * tipoCalculo, ano and nrAvosAno begin at 0, while identificador, dates and empresa stay null
	 * until set.
	 */
	public Ano13oSalario(){
        salario13oColaborador = new ArrayList<Salario13oColaborador>();
        this.tipoCalculo = 0;
        this.ano = 0;
        this.nrAvosAno = 0;
    }
	
	/**
	 * Null until the provider assigns it from sequence GEN_ANO_13_SALARIO on persist; equals and
	 * hashCode below depend on that moment.
	 */
	@Id
	@Column(name = "ID_ANO_DEC_O_SALARIO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ANO_13_SALARIO")
	@QueryFieldsFinder( fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}	
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "ANO")
	@DinamycReportMethods(name = "Ano")
    @QueryFieldsFinder( fields = { @QueryFieldFinder(field = "ano", name = "Ano") })
	public Integer getAno() {
		return ano;
	}

	public void setAno(Integer ano) {
		this.ano = ano;
	}

	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualização")
	@Version
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Loaded lazily: the getter may return a proxy whose fields are fetched on first access, which
	 * needs the session still open.
	 */
	@JoinColumn(name = "ID_EMPRESA")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_ANO13_SAL_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "NR_AVOS_ANO")
	@DinamycReportMethods(name = "Nro Avos Ano")
	public Integer getNrAvosAno() {
		return nrAvosAno;
	}

	public void setNrAvosAno(Integer nrAvosAno) {
		this.nrAvosAno = nrAvosAno;
	}
	
	@Column(name = "PERCENTUAL_CALCULO", precision = 2, scale = 15, nullable=false)
	@DinamycReportMethods(name = "Percentual Calculo")
	public Double getPercentualCalculo() {
		return percentualCalculo;
	}

	public void setPercentualCalculo(Double percentualCalculo) {
		this.percentualCalculo = percentualCalculo;
	}
	
	/**
	 * Each child's ano13Salario property owns the foreign key, so a row added here is linked only
	 * if that back reference is set; with delete-orphan, removing a row from this list deletes it
	 * at flush.
	 */
	@OneToMany(mappedBy="ano13Salario", fetch=FetchType.LAZY, cascade={CascadeType.ALL})
	@Cascade( {org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL}	)
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Salario 13º Colaborador")
	public List<Salario13oColaborador> getSalario13oColaborador() {
		return salario13oColaborador;
	}

	public void setSalario13oColaborador(
			List<Salario13oColaborador> salario13oColaborador) {
		this.salario13oColaborador = salario13oColaborador;
	}
	
	@Column(name = "TIPO_CALCULO")
	@DinamycReportMethods(name = "Tipo Calculo")
    @QueryFieldsFinder( fields = { @QueryFieldFinder(field = "tipoCalculo", name = " 1-Adiantamento Dec/ 2-Salario Dec") })
	public Short getTipoCalculo() {
		return tipoCalculo;
	}

	public void setTipoCalculo(Short tipoCalculo) {
		this.tipoCalculo = tipoCalculo;
	}

	/**
	 * Uses getters so a Hibernate proxy on either side answers with its real identifier; when
	 * either identifier is null, as for unsaved records, the comparison falls back to object
	 * identity.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Ano13oSalario))
			return false;
		Ano13oSalario castOther = (Ano13oSalario) other;
		if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null)) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(getIdentificador(),castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With HashCodeBuilder's defaults the result is 17*37 plus the Long's hash, e.g.
		// identificador 5 gives 634 and a null one gives 629, so the value changes once the
		// identifier is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return identificador.toString();
	}
	
	/**
	 * @return the dataPagamento
	 */
	@Column(name = "data_pagamento")
	@DinamycReportMethods(name = "Data Pagamento ")
	@Temporal(TemporalType.DATE)
	public Date getDataPagamento() {
		return dataPagamento;
	}

	/**
	 * @param dataPagamento
	 *            the dataPagamento to set
	 */
	public void setDataPagamento(Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}
	
	
	
	

}
