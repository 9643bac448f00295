/*
 * Maps table tipo_bem to a JPA entity holding a descricao, the depreciar, taxaAnualDepreciacao and
 * trabalhaTurnos settings, registration and versioned update timestamps, an Empresa and two
 * PlanoConta links, all accessed by the provider through the annotated getters. The identifier and
 * description getters also carry QueryFieldsFinder entries beside their DinamycReportMethods
 * labels. equals and hashCode compare only identificador, and toString returns the descricao.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "tipo_bem")
@QueryClassFinder(name = "Tipo de Bem")
@DinamycReportClass(name = "Tipo Bem")
public class TipoBem implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * These defaults keep the Short and Double columns non-null for new instances.
	 * TAXA_ANUAL_DEPRECIACAO is declared nullable = false, so its 0.0 start lets an insert succeed
	 * without calling the setter.
	 */
	private Short depreciar = 0;
	private Double taxaAnualDepreciacao = 0.0;
	private Short trabalhaTurnos = 0;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private PlanoConta planoContaBem;
	private PlanoConta contaContabil;

	@Id
	@Column(name = "ID_tipo_bem")
	@GeneratedValue(generator="sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_tipo_bem")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Tipo Bem")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length=60)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@DinamycReportMethods(name = "Depreciar")
	@Column(name = "DEPRECIAR")
	public Short getDepreciar() {
		return depreciar;
	}

	public void setDepreciar(Short depreciar) {
		this.depreciar = depreciar;
	}
	
	@Column(name = "TAXA_ANUAL_DEPRECIACAO",scale = 15,precision = 2,nullable = false)
	@DinamycReportMethods(name = "Taxa Anual Depreciacao")
	public Double getTaxaAnualDepreciacao() {
		return taxaAnualDepreciacao;
	}

	public void setTaxaAnualDepreciacao(Double taxaAnualDepreciacao) {
		this.taxaAnualDepreciacao = taxaAnualDepreciacao;
	}
	
	@Column(name="trabalha_turnos")
	@DinamycReportMethods(name = "Trabalha Turnos")
	public Short getTrabalhaTurnos() {
		return trabalhaTurnos;
	}

	public void setTrabalhaTurnos(Short trabalhaTurnos) {
		this.trabalhaTurnos = trabalhaTurnos;
	}

	/**
	 * TemporalType.DATE stores only the calendar day, so any time part of the Date set here is
	 * dropped when the row is written and is absent after reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TIPO_BEM_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Compares only identificador through EqualsBuilder, which treats two nulls as equal. As a
	 * result, two unsaved TipoBem instances compare equal whatever their descricao.
	 */
	public boolean equals(Object obj) {

		if (!(obj instanceof TipoBem))
			return false;
		TipoBem vo = (TipoBem) obj;
		return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
	}

	/**
	 * Matches equals by hashing identificador alone. The hash is the same for all unsaved
	 * instances and changes when the id is assigned.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Returns null while descricao has not been set.
	 */
	public String toString() {
		return this.getDescricao();
	}

	/**
	 * planoContaBem is eager by default, while contaContabil below is lazy. Both point at
	 * PlanoConta, through different join columns.
	 */
	@ManyToOne
	@JoinColumn(name = "id_plano_conta_bem")
	@DinamycReportMethods(name = "Plano Conta Bem")
	@ForeignKey(name = "FK_TIPO_BEM_PC")
	public PlanoConta getPlanoContaBem() {
		return planoContaBem;
	}

	public void setPlanoContaBem(PlanoConta planoConta) {
		this.planoContaBem = planoConta;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_CONTA_CONTABIL")
	@DinamycReportMethods(name = "Conta Contabil")
	@ForeignKey(name = "FK_TIPO_BEM_1")
	public PlanoConta getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(PlanoConta contaContabil) {
		this.contaContabil = contaContabil;
	}
	
}
