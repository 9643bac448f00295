/*
 * Maps an OBS_TICKET_FISCAL row as a JPA entity: a text content tied to a TicketFiscal and to the
 * ObsFaturamento it came from. Both links are lazy. The provider assigns the identifier from the
 * GEN_OBS_TICKET_FISCAL sequence. The class does not override equals or hashCode, so instances
 * compare by object identity, even when they represent the same row.
 */
package selverio.model.vo;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

//--------------------------------------------
//	OBS_TICKET_FISCAL
//--------------------------------------------

@Entity
@Table(name = "OBS_TICKET_FISCAL")
@DinamycReportClass(name = "Obs. Ticket Fiscal")
public class ObsTicketFiscal implements Serializable {

	private Long identificador;
	private ObsFaturamento observacao;
	private String conteudo;
	private TicketFiscal ticketFiscal;

	/**
	 * The identifier is null until persist draws a value from the sequence.
	 */
	@Id
	@Column(name = "ID_OBS_TICKET_FISCAL")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OBS_TICKET_FISCAL")
	@DinamycReportMethods(name = "Id. Obs. Ticket Fiscal")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	
	/**
	 * The content is optional and holds up to 5000 characters. It is stored apart from the text of
	 * the linked ObsFaturamento.
	 */
	@Column(name = "CONTEUDO", length = 5000)
	@DinamycReportMethods(name = "Conteudo")
	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

	/**
	 * The link is lazy, so reading it outside an open session may fail when the proxy tries to
	 * load.
	 */
	@JoinColumn(name = "id_obs_faturamento")
	@ManyToOne(targetEntity = ObsFaturamento.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Observacao")
	@ForeignKey(name = "FK_OBS_TICKET_FISCAL_OBS")
	public ObsFaturamento getObservacao() {
		return observacao;
	}

	public void setObservacao(ObsFaturamento observacao) {
		this.observacao = observacao;
	}

	/**
	 * The ticket link is lazy too and optional, since ID_TICKET_FISCAL is not declared not null.
	 */
	@JoinColumn(name = "ID_TICKET_FISCAL")
	@ManyToOne(targetEntity = TicketFiscal.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Ticket Fiscal")
	@ForeignKey(name = "FK_OBS_TICKET_FISCAL_TICK")
	public TicketFiscal getTicketFiscal() {
		return ticketFiscal;
	}

	public void setTicketFiscal(TicketFiscal ticketFiscal) {
		this.ticketFiscal = ticketFiscal;
	}

}
