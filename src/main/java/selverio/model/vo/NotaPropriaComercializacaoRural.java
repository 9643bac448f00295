/*
 * Maps one NOTA_PROP_COMERC_RURAL row that joins a ReinfClienteComRural to a NotaFiscalPropria,
 * carrying no data besides its generated key. Both sides are lazy many-to-one references resolved
 * on first access. The two-argument constructor builds an unsaved pairing, and the no-argument
 * constructor is used by the provider. equals and hashCode compare only keys, and toString prints
 * the key.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table NOTA_PROP_COMERC_RURAL.
 */
@Entity
@Table(name = "NOTA_PROP_COMERC_RURAL")
@QueryClassFinder(name = "Nota Propria Comercializacao Rural")
@DinamycReportClass(name = "Nota Propria Comercializacao Rural")
public class NotaPropriaComercializacaoRural implements Serializable {

	private Long identificador;
	private ReinfClienteComRural reinfClienteComRural;
	private NotaFiscalPropria notaPropria;

	/**
	 * The key comes from sequence GEN_NOTA_PROP_COMERC_RURAL when the entity is persisted.
	 */
	@Id
	@Column(name = "ID_NOTA_PROP_COMERC_RURAL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NOTA_PROP_COMERC_RURAL")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy reference through ID_REINF_CLIENTE_COM_RURAL; its fields load on first access inside
	 * the persistence session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_REINF_CLIENTE_COM_RURAL")
	@ForeignKey(name = "FK_NOT_PRO_COM_RUR_REI_CLI_COM_")
	@DinamycReportMethods(name = "Reinf Cliente Com Rural")
	public ReinfClienteComRural getReinfClienteComRural() {
		return reinfClienteComRural;
	}

	public void setReinfClienteComRural(ReinfClienteComRural reinfClienteComRural) {
		this.reinfClienteComRural = reinfClienteComRural;
	}

	/**
	 * Joined through ID_NOTA_PROPRIA; the foreign key name is used only in generated schema.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NOTA_PROPRIA")
	@ForeignKey(name = "FK_NOTA_PROP_COM_RUR_NOTA_PROPR")
	@DinamycReportMethods(name = "Nota Propria")
	public NotaFiscalPropria getNotaPropria() {
		return notaPropria;
	}

	public void setNotaPropria(NotaFiscalPropria notaPropria) {
		this.notaPropria = notaPropria;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof NotaPropriaComercializacaoRural)) {
			return false;
		}
		NotaPropriaComercializacaoRural castOther = (NotaPropriaComercializacaoRural) other;
		// With no key on the argument the method returns false, including for this same unsaved
		// instance.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Both keys present: value comparison of the Longs, e.g. 40 and 40 are equal.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Keyed on the identifier alone; every unsaved instance hashes as a null key.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints "null" until the row has a key.
		return String.valueOf(getIdentificador());
	}

	/**
	 * JPA instantiates the entity through this constructor when loading rows.
	 */
	public NotaPropriaComercializacaoRural() {
	}

	/**
	 * Note the argument order, client first and note second; the key stays null until persisted.
	 */
	public NotaPropriaComercializacaoRural(ReinfClienteComRural reinfClienteComRural, NotaFiscalPropria notaPropria) {
		this.reinfClienteComRural = reinfClienteComRural;
		this.notaPropria = notaPropria;
	}
}
