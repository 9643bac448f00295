/*
 * JPA entity for table OPCOES_IMPOSTOS_SOC_PART, in which each row ties an OpcoesImpostos record
 * to a Pessoa through two lazy many-to-one references. Getter annotations give property access.
 * The identifier comes from sequence GEN_OPCOES_IMPOSTOS_SOC_PART, and equals, hashCode and
 * toString rest on it alone. No @Version property is mapped, so updates here carry no
 * optimistic-lock check.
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
 * JPA entity for table OPCOES_IMPOSTOS_SOC_PART.
 */
@Entity
@Table(name = "OPCOES_IMPOSTOS_SOC_PART")
@QueryClassFinder(name = "Opcoes Impostos Sociedade Conta Participacao")
@DinamycReportClass(name = "Opcoes Impostos Sociedade Conta Participacao")
public class OpcoesImpostosSocPart implements Serializable {

	/**
	 * Null until persist assigns it from the sequence; equals and hashCode read only this.
	 */
	private Long identificador;
	private OpcoesImpostos opcoesImpostos;
	private Pessoa pessoa;

	@Id
	@Column(name = "ID_OPCOES_IMPOSTOS_SOC_PART")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_IMPOSTOS_SOC_PART")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Loaded lazily, as is Pessoa below: the referenced row is fetched on first access, so reading
	 * it needs an open persistence context.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_OPCOES_IMPOSTOS")
	@ForeignKey(name = "FK_OPC_IMP_SOC_PART_OPC_IMPOST")
	@DinamycReportMethods(name = "Opcoes Impostos")
	public OpcoesImpostos getOpcoesImpostos() {
		return opcoesImpostos;
	}

	public void setOpcoesImpostos(OpcoesImpostos opcoesImpostos) {
		this.opcoesImpostos = opcoesImpostos;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA")
	@ForeignKey(name = "FK_OPC_IMPOST_SOC_PART_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof OpcoesImpostosSocPart)) {
			return false;
		}
		OpcoesImpostosSocPart castOther = (OpcoesImpostosSocPart) other;
		// An unsaved other side ends the comparison early; saved instances compare by identifier
		// value, so two separately loaded copies of one row are equal.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses only the identifier, so it agrees with equals for saved instances.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
