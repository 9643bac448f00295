/*
 * Records one file path attached to a ticket, in its own table with sequence-generated ids. It is
 * the owning side of the ticket's arquivos list: its ID_local_ticket_atend_touch column is what
 * ties the file to a ticket, and the ticket's cascade saves and deletes it along with its parent.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LOCAL_ticket_atend_touch_fi")
@DinamycReportClass(name = "Local Ticket Atendimento Touch")
public class LocalTicketAtendTouchFile implements Serializable {

	private Long identificador;
	/**
	 * Must be set for the file to be linked; adding the file only to the ticket's list leaves this
	 * column null.
	 */
	private LocalTicketAtendTouch localTicketAtendTouch;
	private String caminhoArquivo;

	@Id	
	@Column(name = "ID_LOC_TICKET_ATEND_TOUCH_FI", unique = false, nullable = false, insertable = true, updatable = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOCAL_ticket_atend_touch_fi")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * A many-to-one is fetched eagerly by default in JPA, so loading a file also loads its ticket.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_local_ticket_atend_touch")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name="FK_LOCAL_TICKET_ATEND_TOUCH_TI")
	public LocalTicketAtendTouch getLocalTicketAtendTouch() {
		return localTicketAtendTouch;
	}

	
	public void setLocalTicketAtendTouch(LocalTicketAtendTouch localTicketAtendTouch) {
		this.localTicketAtendTouch = localTicketAtendTouch;
	}

	@Column(name = "caminho_arquivo", unique = false, nullable = true, length = 1000)
	@DinamycReportMethods(name = "Caminho arquivo")
	public String getCaminhoArquivo() {
		return caminhoArquivo;
	}

	
	public void setCaminhoArquivo(String caminhoArquivo) {
		this.caminhoArquivo = caminhoArquivo;
	}

	/**
	 * Prints the stored path, or null when none is set.
	 */
	public String toString() {
		return this.caminhoArquivo;
	}

	/**
	 * Equality and hash use only identificador, so two unsaved files with null ids are equal and a
	 * set keeps just one of them.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof LocalTicketAtendTouchFile))
			return false;

		if (other == null)
			return false;

		LocalTicketAtendTouchFile castOther = (LocalTicketAtendTouchFile) other;
		return new EqualsBuilder().append(this.getIdentificador(),castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
