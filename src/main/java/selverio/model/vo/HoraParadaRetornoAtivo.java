/*
 * Maps HORA_PAR_RET_ATIVO to a JPA entity recording a date and time when an asset was stopped and
 * when it returned, each linked to a lazily loaded FechamentoOrdemServico. The mapping uses
 * property access through the annotated getters. The class does not override equals or hashCode,
 * so two instances are equal only when they are the same object, and there is no version column
 * for optimistic locking.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "HORA_PAR_RET_ATIVO")
@QueryClassFinder(name = "HoraParadaRetornoAtivo")
@DinamycReportClass(name = "Horra de parada e retorno do funcionamento do ativo")
public class HoraParadaRetornoAtivo implements Serializable {

    /*------------Indo referência à horas em que o ativo foi parado e retornado ao serviço--------------- */
	private Long identificador;
	/**
	 * Stored as TIMESTAMP, so both the date and the time of day survive the save.
	 */
	private Date dataParadaAtivo;
	/**
	 * Neither setter compares this with dataParadaAtivo, so no order between the two dates is
	 * enforced by this class.
	 */
	private Date dataRetornoAtivo;
	/**
	 * Several of these rows can point to the same FechamentoOrdemServico, which lets one
	 * service-order closing hold many stop and return intervals.
	 */
	private FechamentoOrdemServico fechamentoOS;
	

	
	@Id
	@Column(name = "ID_HORA_PAR_RET_ATIVO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_HORA_PAR_RET_ATIVO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	
	@Column(name = "DATA_PARADA_ATIVO")
	@Temporal(TemporalType.TIMESTAMP)
	@DinamycReportMethods(name = "Data de parada do ativo")
	public Date getDataParadaAtivo() {
		return dataParadaAtivo;
	}

	public void setDataParadaAtivo(Date dataParadaAtivo) {
		this.dataParadaAtivo = dataParadaAtivo;
	}


	@Column(name = "DATA_RETORNO_ATIVO")
	@Temporal(TemporalType.TIMESTAMP)
	@DinamycReportMethods(name = "Date de retorno")
	public Date getDataRetornoAtivo() {
		return dataRetornoAtivo;
	}

	public void setDataRetornoAtivo(Date dataRetornoAtivo) {
		this.dataRetornoAtivo = dataRetornoAtivo;
	}

    /**
     * Lazy fetching defers loading the FechamentoOrdemServico until first access, which needs an
     * open session; the join column may be null.
     */
    @ManyToOne(targetEntity = FechamentoOrdemServico.class,fetch=FetchType.LAZY)
    @JoinColumn(name = "ID_FECHAMENTO_OS")
    @DinamycReportMethods(name = "Fechamento da Ordem de Serviço")
    @ForeignKey(name="FK_HORA_PAR_RET_ATIVO_FOS")
	public FechamentoOrdemServico getFechamentoOS() {
		return fechamentoOS;
	}

	public void setFechamentoOS(FechamentoOrdemServico fechamentoOS) {
		this.fechamentoOS = fechamentoOS;
	}

	        
}
