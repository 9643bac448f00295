/*
 * Maps one timed entry of a mural message, stored in MENSAGEM_MURAL_AGENDAMENTO: a timestamp, two
 * Short values for repetition and the MensagemMural it belongs to. The class has no logic beyond
 * property access and identity by identifier, so any meaning of repetir and intervaloRepeticao
 * lives in the code that reads them.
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

@SuppressWarnings("serial")
@Entity
@Table(name = "MENSAGEM_MURAL_AGENDAMENTO")
@DinamycReportClass(name = "Mensagem Mural Agendamento")
public class MensagemMuralAgendamento implements Serializable {

	/**
	 * Assigned from GEN_MENSAGEM_MURAL_AGENDAMENTO on save; null before that.
	 */
	private Long identificador;
	private Date horario;
	/**
	 * Both Shorts default to 0 through their initializers, so a new entry is inserted with 0
	 * rather than null unless a setter changes them.
	 */
	private Short repetir = 0;
	private Short intervaloRepeticao = 0;
	private MensagemMural mensagemMural;

	public MensagemMuralAgendamento() {
	}

	@Id
	@Column(name = "ID_MENSAGEM_MURAL_AGENDAMENTO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MENSAGEM_MURAL_AGENDAMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Mapped as TemporalType.TIMESTAMP, so both the calendar day and the time of day set on
	 * horario are persisted.
	 */
	@Column(name = "HORARIO")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getHorario() {
		return horario;
	}

	@Column(name = "REPETIR")
	public Short getRepetir() {
		return repetir;
	}

	@Column(name = "INTERVALO_REPETICAO")
	public Short getIntervaloRepeticao() {
		return intervaloRepeticao;
	}

	/**
	 * Owning side of the link to MensagemMural: ID_MENSAGEM_MURAL is written from this property,
	 * and the parent's agendamentos list is loaded from it through mappedBy. The property must
	 * therefore be set for the entry to attach to its message.
	 */
	@ManyToOne(targetEntity = MensagemMural.class)
	@JoinColumn(name = "ID_MENSAGEM_MURAL")
	@ForeignKey(name = "FK_MENSAGEM_MURAL_AGEND_MSG_MU")
	public MensagemMural getMensagemMural() {
		return mensagemMural;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setHorario(Date horario) {
		this.horario = horario;
	}

	public void setRepetir(Short repetir) {
		this.repetir = repetir;
	}

	public void setIntervaloRepeticao(Short intervaloRepeticao) {
		this.intervaloRepeticao = intervaloRepeticao;
	}

	public void setMensagemMural(MensagemMural mensagemMural) {
		this.mensagemMural = mensagemMural;
	}

	/**
	 * Identity by identifier alone: two entries that are not yet saved both hold null and so
	 * compare equal, and hashCode changes when the id is assigned.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof MensagemMuralAgendamento))
			return false;
		MensagemMuralAgendamento castOther = (MensagemMuralAgendamento) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
