/*
 * Maps a monthly cost for a ClienteFinancContSistemas to the CUSTO_MENSAL table, holding an
 * amount, an optional date range and a list of per-module cost lines. The mapping annotations sit
 * on the getters, so the persistence provider reads and writes state through these accessors.
 * Identity, equals and hashCode rest only on the generated identifier, and the module lines are
 * saved and deleted with their parent.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CUSTO_MENSAL")
@DinamycReportClass(name = "Custo Mensal")
public class CustoMensal implements Serializable {

	private Long identificador;

	private ClienteFinancContSistemas clienteFinancContSistemas;

	private Double valor;

	private Date dataInicial;

	private Date dataFinal;

	/**
	 * Starts as an empty list, so lines can be added to a new record without a null check.
	 */
	private List<CustoMensalModulo> custoMensalModulo = new ArrayList<CustoMensalModulo>();

	public CustoMensal() {
		// VALOR is mapped non-nullable, so a new record starts at zero and can be inserted before
		// an amount is set.
		valor = 0.0;
	}

	@Id
	@Column(name = "ID_CUSTO_MENSAL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CUSTO_MENSAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "ID_CLIENTE_FINAN_CONT_SISTEMAS")
	@DinamycReportMethods(name = "Cliente Financ. Cont. Sistemas")
	@ForeignKey(name = "FK_custo_mensal_cli_cont_sis")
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

	/**
	 * Mapped as a DATE column, so any time of day on the Date is dropped when stored.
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

	@Override
	public boolean equals(Object other) {

		if (!(other instanceof CustoMensal))
			return false;
		CustoMensal castOther = (CustoMensal) other;
		if (castOther == null)
			return false;
		// Compares identifiers only: two records with id 5 are equal whatever their other fields,
		// and two unsaved records whose ids are both null also compare equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// Hashes the identifier alone to match equals, so a new record's hash changes once it is
		// persisted and gets its id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Inverse side: the foreign key is written from each CustoMensalModulo's custoMensal property,
	 * so a line added here also needs setCustoMensal(this) for the link to be stored. The cascades
	 * save and delete lines with this record and delete any line removed from the list.
	 */
	@OneToMany(mappedBy = "custoMensal")
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Custo Mensal Modulo")
	public List<CustoMensalModulo> getCustoMensalModulo() {
		return custoMensalModulo;
	}

	public void setCustoMensalModulo(List<CustoMensalModulo> custoMensalModulo) {
		this.custoMensalModulo = custoMensalModulo;
	}

}
