/*
 * Maps one row of GRA_FORM_PROD_TP_SPED_PROD as a JPA/Hibernate entity that links a
 * GradeFormulaProduto to a TipoProducaoSped. The id comes from the GEN_GRA_FORM_PROD_TP_SPED_PROD
 * sequence on persist. dataAtualizacao serves as the optimistic-lock version, so concurrent edits
 * of the same row are detected when changes are flushed. equals, hashCode and toString depend only
 * on the id, and both references load lazily.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Grade Form Prod Tp Sped Prod.
 */
@Entity
@Table(name = "GRA_FORM_PROD_TP_SPED_PROD")
@QueryClassFinder(name = "Grade Form Prod Tp Sped Prod")
@DinamycReportClass(name = "Grade Form Prod Tp Sped Prod")
public class GradeFormProdTpSpedProd implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private GradeFormulaProduto gradeFormulaProduto;
	private TipoProducaoSped tipoProducaoSped;

	/**
	 * Stays null until persist, when the provider draws the next value from the named sequence;
	 * new rows should leave it unset.
	 */
	@Id
	@Column(name = "ID_GRA_FORM_PROD_TP_SPED_PROD", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRA_FORM_PROD_TP_SPED_PROD")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Version column: the provider sets this timestamp on insert, refreshes it on each update and
	 * checks the loaded value in the update condition. Saving a copy whose timestamp is stale
	 * therefore fails with an optimistic-lock error, and application code normally leaves the
	 * setter alone.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy reference: a proxy may come back and load its data only on first use inside an open
	 * session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GradeFormulaProduto.class)
	@JoinColumn(name = "ID_GRADE_FORMULA_PRODUTO")
	@ForeignKey(name = "FK_GRA_FOR_PRO_TP_SPE_PRO_GRA")
	@DinamycReportMethods(name = "Grade Formula Produto")
	public GradeFormulaProduto getGradeFormulaProduto() {
		return gradeFormulaProduto;
	}

	public void setGradeFormulaProduto(GradeFormulaProduto gradeFormulaProduto) {
		this.gradeFormulaProduto = gradeFormulaProduto;
	}

	/**
	 * No nullable=false is declared on the join column, so this link may stay null; like the other
	 * reference, it loads on first use.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoProducaoSped.class)
	@JoinColumn(name = "ID_TIPO_PRODUCAO_SPED")
	@ForeignKey(name = "FK_GRA_FORM_PROD_TP_SPED_PROD_T")
	@DinamycReportMethods(name = "Tipo Producao Sped")
	public TipoProducaoSped getTipoProducaoSped() {
		return tipoProducaoSped;
	}

	public void setTipoProducaoSped(TipoProducaoSped tipoProducaoSped) {
		this.tipoProducaoSped = tipoProducaoSped;
	}

	@Override
	public String toString() {
		// An id of 7 gives "Grade Form Prod Tp Sped Prod: 7"; an unsaved instance prints Object's
		// default text.
		return identificador == null ? super.toString() : "Grade Form Prod Tp Sped Prod: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GradeFormProdTpSpedProd)) {
			return false;
		}
		GradeFormProdTpSpedProd castOther = (GradeFormProdTpSpedProd) other;
		// Reads both ids through the getters, so a lazy proxy, which passes instanceof as a
		// subclass, still yields its id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the id, so the hash moves when the id is first assigned; add instances to
		// hash-based collections only after saving.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
