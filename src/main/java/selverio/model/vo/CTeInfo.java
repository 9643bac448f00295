/*
 * Holds the protocol numbers, status, reason and print format recorded for a CTe, stored in
 * CTE_INFO with a sequence-generated key. The constructor seeds status with 0 and formatoImpressao
 * with 1, so a fresh instance can be inserted without setting them. That matters for the print
 * format, whose column is declared not null. No equals or hashCode is declared, so instances
 * compare by reference.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

@Entity
@Table(name = "CTE_INFO")
@DinamycReportClass(name = "CTe Info")
public class CTeInfo implements Serializable {
	private Long identificador;
	private String numProtocolo;	
	private String numProtocoloCancelamento;
	private String numProtocoloCartaCorrecao;
	private Short status;	
	private String motivo;
	/**
	 * Mapped to a not-null column, which is why the constructor gives it a default.
	 */
	private Short formatoImpressao;

	/**
	 * For new objects these values match what field initialisers would give. Loading a row
	 * overwrites both with the stored values through the setters.
	 */
	public CTeInfo() {
		super();
		status = (short) 0;
		formatoImpressao = (short) 1;
	}	

	@Id
	@Column(name = "ID_CTE_INFO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CTE_INFO")
	@DinamycReportMethods(name = "Identificador")	
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The authorisation, cancellation and correction-letter protocol numbers each have a
	 * 20-character column.
	 */
	@Column(name = "num_protocolo", length = 20)
	@DinamycReportMethods(name = "Num. Protocolo")
	public String getNumProtocolo() {
		return numProtocolo;
	}

	public void setNumProtocolo(String numProtocolo) {
		this.numProtocolo = numProtocolo;
	}

	/**
	 * A Short code with no range checked here; it is 0 until set.
	 */
	@Column(name = "status")
	@DinamycReportMethods(name = "Status")
	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	/**
	 * Up to 255 characters.
	 */
	@Column(name = "motivo", length = 255)
	@DinamycReportMethods(name = "Motivo")
	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	@Column(name = "NUM_PROTOCOLO_CANCELAMENTO", length = 20)
	@DinamycReportMethods(name = "Num Protocolo Canc.")
	public String getNumProtocoloCancelamento() {
		return numProtocoloCancelamento;
	}

	public void setNumProtocoloCancelamento(String numProtocoloCancelamento) {
		this.numProtocoloCancelamento = numProtocoloCancelamento;
	}

	@Column(name = "formato_impressao", nullable = false)
	@DinamycReportMethods(name = "Formato Impressão")
	public Short getFormatoImpressao() {
		return formatoImpressao;
	}

	public void setFormatoImpressao(Short formatoImpressao) {
		this.formatoImpressao = formatoImpressao;
	}

	@Column(name = "NUM_PROTOCOLO_CARTA_CORRECAO", length = 20)
	@DinamycReportMethods(name = "Num Protocolo Carta Correcao")
	public String getNumProtocoloCartaCorrecao() {
		return numProtocoloCartaCorrecao;
	}

	public void setNumProtocoloCartaCorrecao(String numProtocoloCartaCorrecao) {
		this.numProtocoloCartaCorrecao = numProtocoloCartaCorrecao;
	}

}
