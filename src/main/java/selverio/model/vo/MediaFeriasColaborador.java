/*
 * Maps one row of media_ferias_colaborador as a JPA entity that holds a reference, value and
 * original value for one Evento inside one FeriasColaborador record, plus two Short codes. The @Id
 * annotation on the getter selects property access, so the provider goes through these getters and
 * setters, and the getter annotations define the columns. Both links are lazy many-to-one
 * associations whose foreign keys live in this table. Identity for equals and hashCode comes from
 * the sequence-generated key alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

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
import selverio.constants.ConstantsTipoCalculoEvento;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "media_ferias_colaborador")
@QueryClassFinder(name = "Media Ferias")
@DinamycReportClass(name = "Media Ferias")
public class MediaFeriasColaborador implements Serializable {

	/**
	 * Null until persist, when the provider fills it from the GEN_MEDIA_FERIAS_COLABORADOR
	 * sequence.
	 */
	private Long identificador;
	private FeriasColaborador feriasColaborador;
	private Evento evento;
	private Double referencia = new Double(0);
	/**
	 * Value fields start at 0 so the non-nullable VALOR and VALOR_ORIGINAL columns get a number
	 * even if their setters are never called.
	 */
	private Double valor = new Double(0);
	private Short informarValor = new Short("0");
	private Double valorOriginal = new Double(0);
	/**
	 * tipoEvento and tipoRemuneracao both start at ConstantsTipoCalculoEvento.MEDIA_REFERENCIA, so
	 * a new row stores that code in both columns unless a setter changes it; after that the two
	 * fields are independent.
	 */
	private Short tipoEvento = ConstantsTipoCalculoEvento.MEDIA_REFERENCIA;
	private Short tipoRemuneracao = ConstantsTipoCalculoEvento.MEDIA_REFERENCIA;
	
	@Id
	@Column(name = "ID_MEDIA_FERIAS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MEDIA_FERIAS_COLABORADOR")
	@DinamycReportMethods(name = "Id. Media Ferias")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Loaded lazily through id_evento; reading the returned proxy's fields outside an open session
	 * cannot initialise it.
	 */
	@ManyToOne(targetEntity = Evento.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_evento")
	@DinamycReportMethods(name = "Evento")
	@ForeignKey(name = "FK_media_ferias_colab_evento")
	public Evento getEvento() {
		return evento;
	}

	public void setEvento(Evento evento) {
		this.evento = evento;
	}

	/**
	 * This side owns the foreign key id_ferias_colaborador, so setting it here is what links the
	 * row to its vacation record when saved; it is also fetched lazily.
	 */
	@ManyToOne(targetEntity = FeriasColaborador.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_ferias_colaborador")
	@DinamycReportMethods(name = "Ferias Colaborador")
	@ForeignKey(name = "FK_MEDIA_FERIAS_COLAB_FERIAS")
	public FeriasColaborador getFeriasColaborador() {
		return feriasColaborador;
	}

	public void setFeriasColaborador(FeriasColaborador feriasColaborador) {
		this.feriasColaborador = feriasColaborador;
	}

	@Column(name = "INFORMAR_VALOR")
	@DinamycReportMethods(name = "Informa Valor")
	public Short getInformarValor() {
		return informarValor;
	}

	public void setInformarValor(Short informarValor) {
		this.informarValor = informarValor;
	}

	@Column(name = "REFERENCIA", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Referencia")
	public Double getReferencia() {
		return referencia;
	}

	public void setReferencia(Double referencia) {
		this.referencia = referencia;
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
	 * Equality uses only identificador, so two instances whose identifiers are both still null
	 * compare equal whatever their other fields hold.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof MediaFeriasColaborador))
			return false;
		MediaFeriasColaborador castOther = (MediaFeriasColaborador) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Matches equals by hashing only the key; because that key changes on persist, the hash of a
	 * new instance changes too.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "VALOR_ORIGINAL", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Valor Original")
	public Double getValorOriginal() {
		return valorOriginal;
	}

	public void setValorOriginal(Double valorOriginal) {
		this.valorOriginal = valorOriginal;
	}

	@Column(name = "TIPO_EVENTO")
	public Short getTipoEvento() {
		return tipoEvento;
	}

	public void setTipoEvento(Short tipoEvento) {
		this.tipoEvento = tipoEvento;
	}
	/**
	 * Independent of tipoEvento even though both start from the same constant.
	 */
	@DinamycReportMethods(name = "Tipo de Remuneração")
	@Column(name = "tipo_remuneracao")
	public Short getTipoRemuneracao() {
		return tipoRemuneracao;
	}

	public void setTipoRemuneracao(Short tipoRemuneracao) {
		this.tipoRemuneracao = tipoRemuneracao;
	}
}
