/*
 * Maps a cost for other services to the CUSTO_OUTROS_SERVICOS table, tying an amount and an
 * optional date range to a ClienteFinancContSistemas and a ProcedenciaSolicitacaoContato.
 * Annotations on the getters make the provider use property access, and identity, equals and
 * hashCode all rest on the sequence-generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CUSTO_OUTROS_SERVICOS")
@DinamycReportClass(name = "Custo Outros Servicos")
public class CustoOutrosServicos implements Serializable {

	private Long identificador;

	private ClienteFinancContSistemas clienteFinancContSistemas;

	private Double valor;

	private ProcedenciaSolicitacaoContato procedenciaSolicitacao;

	private Date dataInicial;

	private Date dataFinal;

	public CustoOutrosServicos() {
		// VALOR is non-nullable, so a new record starts at zero and can be inserted before an
		// amount is given.
		valor = 0.0;
	}

	@Id
	@Column(name = "ID_Custo_OUTROS_SERVICOS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CUSTO_OUTROS_SERVICOS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Many cost records can share one client; no nullable flag is set, so the link may be left
	 * empty.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_CLIENTE_FINAN_CONT_SISTEMAS")
	@DinamycReportMethods(name = "Cliente Financ. Cont. Sistemas")
	@ForeignKey(name = "FK_custo_outros_serv_cli_cont")
	public ClienteFinancContSistemas getClienteFinancContSistemas() {
		return clienteFinancContSistemas;
	}

	public void setClienteFinancContSistemas(ClienteFinancContSistemas clienteFinancContSistemas) {
		this.clienteFinancContSistemas = clienteFinancContSistemas;
	}

	@Column(name = "VALOR", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Override
	public boolean equals(Object other) {

		if (!(other instanceof CustoOutrosServicos))
			return false;
		CustoOutrosServicos castOther = (CustoOutrosServicos) other;
		if (castOther == null)
			return false;
		// Compares identifiers only, so two unsaved records with null ids are equal, and a record
		// equals any other instance loaded with the same id.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// Hashes the identifier alone to match equals; a new record's hash changes when it
		// receives its id, so it should not be kept in a hash set across its first persist.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Stored in id_proc_solicitacao_contato; query paths use the property name
	 * procedenciaSolicitacao, not the type name.
	 */
	@ManyToOne
	@JoinColumn(name = "id_proc_solicitacao_contato")
	@DinamycReportMethods(name = "Procedencia Solicitacao")
	@ForeignKey(name = "FK_custo_outros_serv_proc_sol")
	public ProcedenciaSolicitacaoContato getProcedenciaSolicitacao() {
		return procedenciaSolicitacao;
	}

	public void setProcedenciaSolicitacao(ProcedenciaSolicitacaoContato procedenciaSolicitacao) {
		this.procedenciaSolicitacao = procedenciaSolicitacao;
	}

	/**
	 * Mapped as DATE, so the time of day is dropped; nothing here requires it to come before
	 * dataFinal.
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
	 * Also stored as a bare date, with any time of day dropped.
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

}
