/*
 * Maps one NOTA_AQUISICAO_PROD_RURAL row that links a NotaFiscalTerceiros to an
 * EsocFornecedorProducaoRural, holding nothing else but its generated key. Both links are lazy
 * many-to-one references, so their target rows are fetched only when first read. The two-argument
 * constructor builds an unsaved link ready to persist, and the no-argument one is what the
 * provider uses when loading. Equality and hashing rest on the key, and toString prints only the
 * key.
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
 * JPA entity for table NOTA_AQUISICAO_PROD_RURAL.
 */
@Entity
@Table(name = "NOTA_AQUISICAO_PROD_RURAL")
@QueryClassFinder(name = "Nota Aquisicao Prod. Rural")
@DinamycReportClass(name = "Nota Aquisicao Prod. Rural")
public class NotaAquisicaoProdRural implements Serializable {

	private Long identificador;
	private NotaFiscalTerceiros notaTerceiros;
	private EsocFornecedorProducaoRural esocFornecedorProducaoRural;

	/**
	 * The key is drawn from sequence GEN_NOTA_AQUISICAO_PROD_RURAL when the entity is persisted.
	 */
	@Id
	@Column(name = "ID_NOTA_AQUISICAO_PROD_RURAL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NOTA_AQUISICAO_PROD_RURAL")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The join column ID_NOTA_TERCEIROS holds the note's key; the named foreign key only affects
	 * generated DDL.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NOTA_TERCEIROS")
	@ForeignKey(name = "FK_NOTA_AQU_PROD_RUR_NOTA_TERCE")
	@DinamycReportMethods(name = "Nota Terceiros")
	public NotaFiscalTerceiros getNotaTerceiros() {
		return notaTerceiros;
	}

	public void setNotaTerceiros(NotaFiscalTerceiros notaTerceiros) {
		this.notaTerceiros = notaTerceiros;
	}

	/**
	 * Lazy, so reading fields of the returned object outside the loading session can fail with a
	 * lazy initialisation error.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ESOC_FORNEC_PROD_RURAL")
	@ForeignKey(name = "FK_NOT_AQU_PRO_RUR_ESO_FOR_PRO_")
	@DinamycReportMethods(name = "Esoc Fornecedor Producao Rural")
	public EsocFornecedorProducaoRural getEsocFornecedorProducaoRural() {
		return esocFornecedorProducaoRural;
	}

	public void setEsocFornecedorProducaoRural(EsocFornecedorProducaoRural esocFornecedorProducaoRural) {
		this.esocFornecedorProducaoRural = esocFornecedorProducaoRural;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof NotaAquisicaoProdRural)) {
			return false;
		}
		NotaAquisicaoProdRural castOther = (NotaAquisicaoProdRural) other;
		// Checks only the argument's key; a null key on this side makes EqualsBuilder compare null
		// with a value and return false.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the key only; the two linked objects play no part, so two unsaved links to the
		// same note and supplier are not equal and share the null-key hash.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// String.valueOf turns a null key into "null", so an unsaved link prints as "null" rather
		// than throwing.
		return String.valueOf(getIdentificador());
	}

	/**
	 * JPA needs a no-argument constructor to instantiate the entity when reading rows.
	 */
	public NotaAquisicaoProdRural() {
	}

	/**
	 * The key is left null, so the instance counts as new until persisted; the arguments are
	 * stored as given, null included.
	 */
	public NotaAquisicaoProdRural(NotaFiscalTerceiros notaTerceiros, EsocFornecedorProducaoRural esocFornecedorProducaoRural) {
		this.notaTerceiros = notaTerceiros;
		this.esocFornecedorProducaoRural = esocFornecedorProducaoRural;
	}
}
