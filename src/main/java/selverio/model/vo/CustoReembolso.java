/*
 * Maps a reimbursement cost to the CUSTO_REEMBOLSO table, tying an amount, a suggested quantity
 * and an optional date range to a ClienteFinancContSistemas and a TipoReembolsoContSistemas.
 * Annotations on the getters give property access, the identifier comes from a sequence on
 * persist, and equals and hashCode depend only on that identifier.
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
@Table(name = "CUSTO_REEMBOLSO")
@DinamycReportClass(name = "Custo Reembolso")
public class CustoReembolso implements Serializable {

	private Long identificador;

	private ClienteFinancContSistemas clienteFinancContSistemas;

	private Double valor;

	private Double quantidadeSugerida;

	private TipoReembolsoContSistemas tipoReembolso;

	private Date dataInicial;

	private Date dataFinal;

	public CustoReembolso() {
		// VALOR and quantidade_sugerida are both non-nullable, so both start at zero and a new
		// record can be inserted before either is set.
		valor = 0.0;
		quantidadeSugerida = 0.0;
	}

	@Id
	@Column(name = "ID_CUSTO_REEMBOLSO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CUSTO_REEMBOLSO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Many reimbursement records can point at one client; the link may be left empty since no
	 * nullable flag is set.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_CLIENTE_FINAN_CONT_SISTEMAS")
	@DinamycReportMethods(name = "Cliente Financ. Cont. Sistemas")
	@ForeignKey(name = "FK_custo_reemb_cli_cont")
	public ClienteFinancContSistemas getClienteFinancContSistemas() {
		return clienteFinancContSistemas;
	}

	public void setClienteFinancContSistemas(ClienteFinancContSistemas clienteFinancContSistemas) {
		this.clienteFinancContSistemas = clienteFinancContSistemas;
	}

	/**
	 * Mapped as DATE, so the time of day is dropped; no order against dataFinal is checked here.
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

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FINAL")
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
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

		if (!(other instanceof CustoReembolso))
			return false;
		CustoReembolso castOther = (CustoReembolso) other;
		if (castOther == null)
			return false;
		// Identifier-only equality: records with id 7 are equal regardless of amounts, and two
		// unsaved records with null ids are equal too.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// Hashes only the identifier to stay consistent with equals, so the value changes when a
		// new record gets its id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Held as a Double, so fractional quantities such as 2.5 are accepted; starts at 0.0 from the
	 * constructor.
	 */
	@Column(name = "quantidade_sugerida", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Quantidade Sugerida")
	public Double getQuantidadeSugerida() {
		return quantidadeSugerida;
	}

	public void setQuantidadeSugerida(Double quantidadeSugerida) {
		this.quantidadeSugerida = quantidadeSugerida;
	}

	/**
	 * Optional link stored in id_tipo_reembolso; query paths use the property name tipoReembolso.
	 */
	@ManyToOne
	@JoinColumn(name = "id_tipo_reembolso")
	@DinamycReportMethods(name = "Tipo Reembolso")
	@ForeignKey(name = "FK_custo_reemb_tp_reemb")
	public TipoReembolsoContSistemas getTipoReembolso() {
		return tipoReembolso;
	}

	public void setTipoReembolso(TipoReembolsoContSistemas tipoReembolso) {
		this.tipoReembolso = tipoReembolso;
	}

}
