/*
 * Maps rows of ITEM_PARAM_CREDITO_LOJA, each pairing a due date (dataVencimento) with a range of
 * sale dates (dataInicial to dataFinal) for one company and one client classification. Both of
 * those are lazy links. Every date is stored as a SQL DATE, so any time of day on the
 * java.util.Date is dropped on storage. There is no version column, so no optimistic-lock check
 * applies to this entity. The setters accept any dates, so the order of the range and any overlap
 * between rows are left to callers.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Item Param Credito Loja.
 */
@Entity
@Table(name = "ITEM_PARAM_CREDITO_LOJA")
@QueryClassFinder(name = "Item Param Credito Loja")
@DinamycReportClass(name = "Item Param Credito Loja")
public class ItemParamCreditoLoja implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Reloaded dates carry midnight as their time, so comparisons against full timestamps must
	 * allow for it.
	 */
	private Date dataVencimento;
	/**
	 * Both references are set by callers and may be null; nothing here requires a company or a
	 * classification.
	 */
	private ClassificacaoClientes classificacaoClientes;
	private Empresa empresa;
	private Date dataInicial;
	private Date dataFinal;

	@Id
	@Column(name = "ID_ITEM_PARAM_CREDITO_LOJA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_PARAM_CREDITO_LOJA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Apart from the id, dataVencimento is the only field that carries a QueryFieldFinder entry.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_VENCIMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencimento", name = "Data Vencimento") })
	@DinamycReportMethods(name = "Data Vencimento")
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	/**
	 * The client classification the store credit applies to.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLASSIFICACAO_CLIENTES")
	@ForeignKey(name = "FK_ITEM_PARAM_CRED_LOJA_CLASS")
	@DinamycReportMethods(name = "Classificacao Clientes")
	public ClassificacaoClientes getClassificacaoClientes() {
		return classificacaoClientes;
	}

	public void setClassificacaoClientes(ClassificacaoClientes classificacaoClientes) {
		this.classificacaoClientes = classificacaoClientes;
	}

	/**
	 * Lazy many-to-one through ID_EMPRESA with a fixed constraint name; reading the company beyond
	 * its id needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_ITEM_PARAM_CRED_LOJA_EMP")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * First day of the sales (issue dates) whose first instalment falls on dataVencimento.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIAL")
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	/**
	 * Last day of the sales (issue dates) whose first instalment falls on dataVencimento.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FINAL")
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	/**
	 * An item with id 15 prints "Item Param Credito Loja: 15"; an unsaved item uses
	 * Object.toString.
	 */
	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Item Param Credito Loja: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemParamCreditoLoja)) {
			return false;
		}
		ItemParamCreditoLoja castOther = (ItemParamCreditoLoja) other;
		// Getters are used instead of fields so a lazy proxy contributes its real id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash uses only the id, so it agrees with equals once the item is saved.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
