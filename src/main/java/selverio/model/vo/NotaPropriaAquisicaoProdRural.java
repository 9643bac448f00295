/*
 * Maps one NOTA_PROP_AQUISICAO_PROD_RURAL row that links a NotaFiscalPropria to an
 * EsocClienteProducaoRural, with only a generated key of its own. Both references are lazy
 * many-to-one joins, read on first access. A convenience constructor pairs the two references for
 * a new, unsaved row, while the no-argument constructor serves the provider. Equality, hashing and
 * text output depend on the key alone.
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
 * JPA entity for table NOTA_PROP_AQUISICAO_PROD_RURAL.
 */
@Entity
@Table(name = "NOTA_PROP_AQUISICAO_PROD_RURAL")
@QueryClassFinder(name = "Nota Propria Aquisicao Prod. Rural")
@DinamycReportClass(name = "Nota Propria Aquisicao Prod. Rural")
public class NotaPropriaAquisicaoProdRural implements Serializable {

	private Long identificador;
	private NotaFiscalPropria notaPropria;
	private EsocClienteProducaoRural esocClienteProducaoRural;

	/**
	 * Filled from sequence GEN_NOTA_PROP_AQUIS_PROD_RURAL when persisted; null before that.
	 */
	@Id
	@Column(name = "ID_NOTA_PROP_AQUISIC_PROD_RURAL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NOTA_PROP_AQUIS_PROD_RURAL")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Many of these rows may reference the same NotaFiscalPropria through ID_NOTA_PROPRIA.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NOTA_PROPRIA")
	@ForeignKey(name = "FK_NOT_PRO_AQU_PRO_RUR_NOTA_PRO")
	@DinamycReportMethods(name = "Nota Propria")
	public NotaFiscalPropria getNotaPropria() {
		return notaPropria;
	}

	public void setNotaPropria(NotaFiscalPropria notaPropria) {
		this.notaPropria = notaPropria;
	}

	/**
	 * Lazy, so the client record is fetched only when its data is first read, within an open
	 * session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ESOC_CLIENTE_PROD_RURAL")
	@ForeignKey(name = "FK_NOT_PRO_AQU_PRO_RUR_ESO_CLI_")
	@DinamycReportMethods(name = "Esoc Cliente Producao Rural")
	public EsocClienteProducaoRural getEsocClienteProducaoRural() {
		return esocClienteProducaoRural;
	}

	public void setEsocClienteProducaoRural(EsocClienteProducaoRural esocClienteProducaoRural) {
		this.esocClienteProducaoRural = esocClienteProducaoRural;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof NotaPropriaAquisicaoProdRural)) {
			return false;
		}
		NotaPropriaAquisicaoProdRural castOther = (NotaPropriaAquisicaoProdRural) other;
		// A missing key on the argument means false, so two new links to the same note and client
		// never match.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the key only, so the hash of an instance differs before and after it is persisted.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Shows the key, or "null" while unsaved.
		return String.valueOf(getIdentificador());
	}

	/**
	 * Required by JPA so the provider can create instances when reading rows.
	 */
	public NotaPropriaAquisicaoProdRural() {
	}

	/**
	 * Leaves the key null so the provider treats the instance as new on persist; arguments are
	 * stored as given, without null checks.
	 */
	public NotaPropriaAquisicaoProdRural(NotaFiscalPropria notaPropria, EsocClienteProducaoRural esocClienteProducaoRural) {
		this.notaPropria = notaPropria;
		this.esocClienteProducaoRural = esocClienteProducaoRural;
	}
}
