/*
 * Maps CLIENTE_FINANCEIRO, a row of credit settings tied one-to-one to a Cliente through the
 * required ID_CLIENTE column. Mapping annotations sit on the getters, so Hibernate uses property
 * access and each persisted value needs a matching setter. The constructor and field initialisers
 * fill the numeric fields so that a new instance meets the not-null columns. dataAtualizacao
 * serves as the optimistic-lock version, and equality rests only on idCliente.
 */
package selverio.model.vo;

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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CLIENTE_FINANCEIRO")
@DinamycReportClass(name = "Cliente Financeiro")
public class ClienteFinanceiro implements Serializable {

	/**
	 * Holds this table's generated key (column ID_CLIENTE_FINANCEIRO), not the Cliente's key; the
	 * client link is kept in cliente.
	 */
	private Long idCliente;
	private Integer habilParaCompra;
	private Double limiteCredito;
	private Date dataLiberacaoCredito;
	private Integer diasVigorLimiteCred;
	private String observacao;
	private Cliente cliente;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * These start at 0 so their columns are filled on a new instance even though the columns allow
	 * null.
	 */
	private Short naoAvaliarFinanceiro = 0;
	private Double limiteCreditoFinanceiro = 0.0;
	private Short tipoCobrancaApuracao = 0;
	private Short tipoCobrancaApuracaoCredor = 0;

	/**
	 * Sets habilParaCompra to 0 because its column is not null, and gives limiteCredito and
	 * diasVigorLimiteCred starting zeros as well.
	 */
	public ClienteFinanceiro() {
		this.habilParaCompra = 0;
		this.limiteCredito = 0.0;
		this.diasVigorLimiteCred = 0;
	}

	/**
	 * Lazy one-to-one on the owning side: ID_CLIENTE lives in this table and is not null, so
	 * cliente must be set before persisting. Reading it from a detached instance needs it to have
	 * been initialised first.
	 */
	@OneToOne(targetEntity = Cliente.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLIENTE", nullable = false)
	@DinamycReportMethods(name = "Cliente")
	@ForeignKey(name = "FK_cliente_f_cliente")
	public Cliente getCliente() {
		return cliente;
	}

	@Id
	@Column(name = "ID_CLIENTE_FINANCEIRO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CLIENTE_FINANCEIRO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdCliente() {
		return idCliente;
	}

	@Column(name = "habil_para_compra", nullable = false)
	@DinamycReportMethods(name = "Hábil Para Compra")
	public Integer getHabilParaCompra() {
		return habilParaCompra;
	}

	@Column(name = "limite_credito", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Limite de Créd.")
	public Double getLimiteCredito() {
		return limiteCredito;
	}

	@Column(name = "data_liberacao_credito")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Liberação de Créd.")
	public Date getDataLiberacaoCredito() {
		return dataLiberacaoCredito;
	}

	@Column(name = "DIAS_VIGOR_LIMITE_CRED")
	@DinamycReportMethods(name = "Dias Vigor Lim. Créd.")
	public Integer getDiasVigorLimiteCred() {
		return diasVigorLimiteCred;
	}

	@Column(name = "observacao", length = 500)
	@DinamycReportMethods(name = "Obs.")
	public String getObservacao() {
		return observacao;
	}

	public void setIdCliente(Long idCliente) {
		this.idCliente = idCliente;
	}

	public void setHabilParaCompra(Integer habilParaCompra) {
		this.habilParaCompra = habilParaCompra;
	}

	public void setLimiteCredito(Double limiteCredito) {
		this.limiteCredito = limiteCredito;
	}

	public void setDataLiberacaoCredito(Date dataLiberacaoCredito) {
		this.dataLiberacaoCredito = dataLiberacaoCredito;
	}

	public void setDiasVigorLimiteCred(Integer diasVigorLimiteCred) {
		this.diasVigorLimiteCred = diasVigorLimiteCred;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this).append("idCliente", this.getIdCliente()).toString();
	}

	@Override
	public boolean equals(Object other) {
		// A null argument fails instanceof and returns false.
		if (!(other instanceof ClienteFinanceiro))
			return false;
		ClienteFinanceiro castOther = (ClienteFinanceiro) other;
		// Only ids are compared, so two instances with null ids count as equal.
		return new EqualsBuilder().append(this.getIdCliente(), castOther.getIdCliente()).isEquals();
	}

	@Override
	public int hashCode() {
		// Same id-only basis as equals, so all unsaved instances share one hash code.
		return new HashCodeBuilder().append(this.getIdCliente()).toHashCode();
	}

	@Transient
	public Long getChavePrimaria() {
		return idCliente;
	}

	@Transient
	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Version column: Hibernate sets it on each update and rejects an update made from a copy that
	 * carries an older value.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "nao_avaliar_financeiro")
	@DinamycReportMethods(name = "Nao avaliar Financeiro")
	public Short getNaoAvaliarFinanceiro() {
		return naoAvaliarFinanceiro;
	}

	public void setNaoAvaliarFinanceiro(Short naoAvaliarFinanceiro) {
		this.naoAvaliarFinanceiro = naoAvaliarFinanceiro;
	}

	@Column(name = "LIMITE_CREDITO_FINANCEIRO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Limite Credito Financeiro")
	public Double getLimiteCreditoFinanceiro() {
		return limiteCreditoFinanceiro;
	}

	public void setLimiteCreditoFinanceiro(Double limiteCreditoFinanceiro) {
		this.limiteCreditoFinanceiro = limiteCreditoFinanceiro;
	}

	@Column(name = "TIPO_COBRANCA_APURACAO")
	@DinamycReportMethods(name = "Tipo Cobranca Apuracao")
	public Short getTipoCobrancaApuracao() {
		return tipoCobrancaApuracao;
	}

	public void setTipoCobrancaApuracao(Short tipoCobrancaApuracao) {
		this.tipoCobrancaApuracao = tipoCobrancaApuracao;
	}

	@Column(name = "TIPO_COBRANCA_APURACAO_CREDOR")
	@DinamycReportMethods(name = "Tipo Cobranca Apuracao Credor")
	public Short getTipoCobrancaApuracaoCredor() {
		return tipoCobrancaApuracaoCredor;
	}

	public void setTipoCobrancaApuracaoCredor(Short tipoCobrancaApuracaoCredor) {
		this.tipoCobrancaApuracaoCredor = tipoCobrancaApuracaoCredor;
	}

}
