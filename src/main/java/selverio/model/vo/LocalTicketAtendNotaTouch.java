/*
 * Holds one rating of a ticket as a persisted row: a numeric score, an optional remark and a
 * receipt number, with ids drawn from its own sequence. The link back to LocalTicketAtendTouch is
 * the inverse side, because the foreign key lives in the ticket's id_nota_atendimento column. The
 * association is therefore stored only by setting this rating on the ticket and saving the ticket,
 * which also cascades the save to this row.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

@Entity
@Table(name = "LOCAL_tk_atend_nota_touch")
@DinamycReportClass(name = "Local Ticket Atendimento Nota Touch")
public class LocalTicketAtendNotaTouch implements Serializable {

	private Long identificador;
	/**
	 * Starts at 0.0 because the column is declared non-null, so a rating saved without a score
	 * still inserts.
	 */
	private Double notaAtendimento = 0.0;
	private String observacao;
	private Long nrReciboMsg;
	private LocalTicketAtendTouch localTicketAtendTouch;
	
	/**
	 * Mapping annotations sit on the getters, so JPA reads and writes state through these
	 * accessors rather than through the fields.
	 */
	@Id	
	@Column(name = "ID_LOCAL_tk_atend_nota_touch", unique = false, nullable = false, insertable = true, updatable = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOCAL_tk_atend_nota_touch")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "nota_atendimento", unique = false, nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Nota atendimento")
	public Double getNotaAtendimento() {
		return notaAtendimento;
	}
	
	public void setNotaAtendimento(Double notaAtendimento) {
		this.notaAtendimento = notaAtendimento;
	}
	
	@Column(name = "observacao", unique = false, nullable = true, length = 2000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}
	
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	/**
	 * Mapped by the ticket's notaAtendimento property, so changing only this side never writes the
	 * foreign key.
	 */
	@OneToOne(mappedBy="notaAtendimento")
	@DinamycReportMethods(name = "Ticket atendimento")
	public LocalTicketAtendTouch getLocalTicketAtendTouch() {
		return localTicketAtendTouch;
	}
	
	public void setLocalTicketAtendTouch(
			LocalTicketAtendTouch localTicketAtendTouch) {
		this.localTicketAtendTouch = localTicketAtendTouch;
	}
	
	@Column(name = "nr_recibo_msg")
	@DinamycReportMethods(name = "Nr Recibo Mensagem")
	public Long getNrReciboMsg() {
		return nrReciboMsg;
	}
	
	public void setNrReciboMsg(Long nrReciboMsg) {
		this.nrReciboMsg = nrReciboMsg;
	}
}
