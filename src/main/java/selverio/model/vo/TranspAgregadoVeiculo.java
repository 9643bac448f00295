/*
 * Persists, in transp_agregado_veiculo, the link between one Veiculo and one TransportadorAgregado
 * over a range from dataInicial to dataFinal. Both ends of the range are stored as plain dates.
 * The class has no version column, so concurrent updates are not checked by Hibernate. Equality
 * uses the identifier only when both sides have one and otherwise falls back to object identity.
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
@Table(name = "transp_agregado_veiculo")
@DinamycReportClass(name = "Transportador Agregado Veiculo")
public class TranspAgregadoVeiculo implements Serializable {

	private Long identificador;
	private Date dataInicial;
	private Date dataFinal;
	private Veiculo veiculo;
	private TransportadorAgregado transportadorAgregado;

	/**
	 * The no-argument constructor lets JPA create instances when it loads rows.
	 */
	public TranspAgregadoVeiculo() {
	}

	/**
	 * The id comes from the gen_transp_agregado_veiculo sequence and is null until the entity is
	 * persisted, which switches equals to identity mode.
	 */
	@Id
	@Column(name = "id_transp_agregado_veiculo")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_transp_agregado_veiculo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Id. Transportador Agregado Veiculo")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_inicial")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataLimite) {
		this.dataInicial = dataLimite;
	}

	@ManyToOne 
	@JoinColumn(name = "id_veiculo")
	@DinamycReportMethods(name = "Veiculo")
	@ForeignKey(name = "FK_TRANSP_AGR_VEICULO_VEICULO")
	public Veiculo getVeiculo() {
		return this.veiculo;
	}

	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}

	
	
	@ManyToOne
	@JoinColumn(name = "id_transportador_agregado")
	@DinamycReportMethods(name = "Transportador Agregado")
	@ForeignKey(name = "FK_TRANSP_AGR_VEICULO_TRANSP_AG")
	public TransportadorAgregado getTransportadorAgregado() {
		return this.transportadorAgregado;
	}

	public void setTransportadorAgregado(TransportadorAgregado transportadorAgregado) {
		this.transportadorAgregado = transportadorAgregado;
	}

	/**
	 * When both identifiers are set, they are compared: ids 3 and 3 give true. If either is null,
	 * Object.equals is used, so two unsaved instances are equal only when they are the same
	 * object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TranspAgregadoVeiculo))
			return false;
		if (this.getIdentificador() != null && ((TranspAgregadoVeiculo) other).getIdentificador() != null) {
			TranspAgregadoVeiculo castOther = (TranspAgregadoVeiculo) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// The hash uses the identifier even when it is null. HashCodeBuilder starts at 17, and
		// appending null multiplies by 37, so every unsaved instance hashes to 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * The column has no nullable setting, so the JPA default allows null and a link may be stored
	 * without an end date.
	 */
	@Column(name = "data_final")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

}
