/*
 * Maps one row of agrupamento_valor_ipi, holding three Double amounts (base, IPI and accounting
 * value) tied to an IncidenciaIpi, a Cfop and an ApuracaoIPI. All three references load eagerly by
 * the JPA default, and their join columns may be null. No equals or hashCode is declared, so
 * instances compare by object identity even when they share an identificador.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="agrupamento_valor_ipi")
@DinamycReportClass(name = "Agrupamento Valor IPI")
public class AgrupamentoValorIpi implements Serializable {

	private Long identificador;
	private IncidenciaIpi incidenciaIpi;
	private Cfop cfop;
	/**
	 * The amounts start at 0.0 to match their non-null columns, so an amount never set is stored
	 * as zero.
	 */
	private Double baseCalculo = 0.0;
	private Double valorIpi = 0.0;
	private Double valorContabil = 0.0;
	private ApuracaoIPI apuracaoIpi;

	/**
	 * The key is drawn from the GEN_agrupamento_valor_ipi sequence when the row is persisted and
	 * is null before that.
	 */
	@Id
	@Column(name="ID_agrupamento_valor_ipi", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_agrupamento_valor_ipi", name = "sequence")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}


	/**
	 * Like the Cfop and ApuracaoIPI links below, this many-to-one sets no fetch type, so it loads
	 * together with the row.
	 */
	@ManyToOne
	@JoinColumn(name="id_incidencia_ipi")
	@DinamycReportMethods(name = "Incidencia IPI")
	@ForeignKey(name = "FK_AGRUP_VALOR_IPI_INC_IPI")
	public IncidenciaIpi getIncidenciaIpi() {
		return incidenciaIpi;
	}

	public void setIncidenciaIpi(IncidenciaIpi incidenciaIpi) {
		this.incidenciaIpi = incidenciaIpi;
	}

	@ManyToOne
	@JoinColumn(name="id_cfop")
	@DinamycReportMethods(name = "CFOP")
	@ForeignKey(name = "FK_AGRUP_VALOR_IPI_CFOP")
	public Cfop getCfop() {
		return cfop;
	}

	public void setCfop(Cfop cfop) {
		this.cfop = cfop;
	}

	@Column(name="base_calculo", precision = 2, scale=15, nullable = false)
	@DinamycReportMethods(name = "Base Calculo")
	public Double getBaseCalculo() {
		return baseCalculo;
	}

	public void setBaseCalculo(Double baseCalculo) {
		this.baseCalculo = baseCalculo;
	}

	@Column(name="valor_ipi", precision = 2, scale=15, nullable = false)
	@DinamycReportMethods(name = "Valor IPI")
	public Double getValorIpi() {
		return valorIpi;
	}

	public void setValorIpi(Double valorIpi) {
		this.valorIpi = valorIpi;
	}

	@ManyToOne
	@JoinColumn(name="id_apuracao_ipi")
	@DinamycReportMethods(name = "Apuração IPI")
	@ForeignKey(name = "FK_AGRUP_VALOR_IPI_AP_IPI")
	public ApuracaoIPI getApuracaoIpi() {
		return apuracaoIpi;
	}

	public void setApuracaoIpi(ApuracaoIPI apuracaoIpi) {
		this.apuracaoIpi = apuracaoIpi;
	}
	
	@Column(name="valor_contabil", precision = 2, scale=15, nullable = false)
	@DinamycReportMethods(name = "Valor Contabil")
	public Double getValorContabil() {
		return valorContabil;
	}

	public void setValorContabil(Double valorContabil) {
		this.valorContabil = valorContabil;
	}
	
}
