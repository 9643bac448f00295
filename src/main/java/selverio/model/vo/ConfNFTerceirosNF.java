/*
 * Links one third-party fiscal note to a ConferenciaNFTerceiros through a row of CONF_NF_TERC_NF,
 * with its identifier drawn from sequence GEN_CONF_NF_TERC_NF. A unique constraint on
 * ID_NOTA_TERCEIROS allows each note in at most one such row. Both associations load lazily, and
 * equality falls back to object identity until an identifier exists.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONF_NF_TERC_NF", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CONF_NF_TERC_NF_NOTA_TER", columnNames = { "ID_NOTA_TERCEIROS" }) })
@DinamycReportClass(name = "Conferencia NF Terceiros - Notas")
public class ConfNFTerceirosNF implements Serializable {

	private Long identificador;

	private ConferenciaNFTerceiros conferenciaNFTerceiros;
	private NotaFiscalTerceiros notaTerceiros;

	public ConfNFTerceirosNF() {
		super();
	}

	// Sets only the note; the conference stays null until setConferenciaNFTerceiros is called, and
	// the identifier is left to the sequence on persist.
	public ConfNFTerceirosNF(NotaFiscalTerceiros notaTerceiros) {
		super();
		this.notaTerceiros = notaTerceiros;
	}

	@Id
	@Column(name = "ID_CONF_NF_TERC_NF")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONF_NF_TERC_NF")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Lazy, so outside an open session this can return an uninitialized proxy whose state cannot
	// be read.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONFERENCIA_NF_TERC")
	@DinamycReportMethods(name = "Conferencia NF Terceiros")
	@ForeignKey(name = "FK_conf_nf_terceiros_nf_conf")
	public ConferenciaNFTerceiros getConferenciaNFTerceiros() {
		return conferenciaNFTerceiros;
	}

	public void setConferenciaNFTerceiros(ConferenciaNFTerceiros conferenciaNFTerceiros) {
		this.conferenciaNFTerceiros = conferenciaNFTerceiros;
	}

	// The one-to-one on the note is enforced in the table by the unique constraint on
	// ID_NOTA_TERCEIROS.
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NOTA_TERCEIROS")
	@DinamycReportMethods(name = "Nota Terceiros")
	@ForeignKey(name = "FK_conf_nf_terceiros_nf_nf_terc")
	public NotaFiscalTerceiros getNotaTerceiros() {
		return notaTerceiros;
	}

	public void setNotaTerceiros(NotaFiscalTerceiros notaTerceiros) {
		this.notaTerceiros = notaTerceiros;
	}

	@Override
	public String toString() {
		// Falls back to Object's default text while the entity has no identifier.
		return (getIdentificador() != null) ? getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ConfNFTerceirosNF))
			return false;
		// When either identifier is null, Object.equals applies, so an unsaved instance equals
		// only itself.
		if ((this.getIdentificador() == null) || (((ConfNFTerceirosNF) other).getIdentificador() == null)) {
			return super.equals(other);
		} else {
			ConfNFTerceirosNF castOther = (ConfNFTerceirosNF) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	@Override
	public int hashCode() {
		// Returns 629 for a null identifier and a different value once the sequence assigns one,
		// so an instance added to a HashSet before saving may not be found there afterwards.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
