/*
 * Maps one row of PRECOS_PROD_MAQ_EXPRESSAS as a JPA entity: a unit price tied to a GradeCor, a
 * ClassificacaoProdMaqExpresso and a ContratoLocMaqExpressas, each loaded lazily. The mapping
 * annotations sit on the getters, so the persistence provider reads and writes state through the
 * accessors, not the fields. The key comes from a database sequence, and equals, hashCode and
 * toString all work from that key. The query-finder and report annotations expose the key and the
 * columns under display names.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PRECOS_PROD_MAQ_EXPRESSAS")
@QueryClassFinder(name = "Precos Produtos Maquinas Expressas")
@DinamycReportClass(name = "Precos Produtos Maquinas Expressas")
public class PrecosProdMaqExpressas implements Serializable {

	/**
	 * Stays null until the entity is inserted and the GEN_PRECOS_PROD_MAQ_EXPRESSAS sequence fills
	 * it; equality and hashing depend on it.
	 */
	private Long identificador;
	private GradeCor gradeCor;
	/**
	 * Starts at 0.0, so a new instance satisfies the not-null VALOR_UNITARIO column even if the
	 * setter is never called.
	 */
	private Double valorUnitario = 0.0;
	private ClassificacaoProdMaqExpresso classificacaoProdMaqExpresso;
	private ContratoLocMaqExpressas contratoLocMaqExpressas;

	public PrecosProdMaqExpressas() {

	}

	@Id
	@Column(name = "ID_PRECOS_PROD_MAQ_EXPRESSAS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PRECOS_PROD_MAQ_EXPRESSAS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch means this getter may return an uninitialised proxy, which loads its data on
	 * first access and needs an open session to do so.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GradeCor.class)
	@JoinColumn(name = "ID_GRADE_COR")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_PRECOS_PROD_MAQ_EXPRES_GG")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@Column(name = "VALOR_UNITARIO", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Valor Unitario")
	public Double getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ClassificacaoProdMaqExpresso.class)
	@JoinColumn(name = "ID_CLASSIFIC_PROD_MAQ_EXPRESSO")
	@DinamycReportMethods(name = "Classificacao Produtos Maquinas Expresso")
	@ForeignKey(name = "FK_PRECOS_PROD_MAQ_EXPRES_CL")
	public ClassificacaoProdMaqExpresso getClassificacaoProdMaqExpresso() {
		return classificacaoProdMaqExpresso;
	}

	public void setClassificacaoProdMaqExpresso(ClassificacaoProdMaqExpresso classificacaoProdMaqExpresso) {
		this.classificacaoProdMaqExpresso = classificacaoProdMaqExpresso;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ContratoLocMaqExpressas.class)
	@JoinColumn(name = "ID_CONTRATO_LOC_MAQ_EXPRESSAS")
	@DinamycReportMethods(name = "Contrato Locacao Maquinas Expressas")
	@ForeignKey(name = "FK_PRECOS_PROD_MAQ_EXPRES_CO")
	public ContratoLocMaqExpressas getContratoLocMaqExpressas() {
		return contratoLocMaqExpressas;
	}

	public void setContratoLocMaqExpressas(ContratoLocMaqExpressas contratoLocMaqExpressas) {
		this.contratoLocMaqExpressas = contratoLocMaqExpressas;
	}

	/**
	 * Returns the key's digits, for example "42", once a key exists; before that, it falls back to
	 * Object's class-and-hash text.
	 */
	@Override
	public String toString() {
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}

	/**
	 * The instanceof test also rejects null. Keys are compared only when both sides have one, so
	 * two separately loaded copies with key 7 are equal; if either key is null, only the same
	 * instance is equal.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof PrecosProdMaqExpressas)) {
			return false;
		}
		PrecosProdMaqExpressas castOther = (PrecosProdMaqExpressas) other;
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	/**
	 * Built only from the key, so equal saved entities share a hash, and every instance without a
	 * key gets the same hash value.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
