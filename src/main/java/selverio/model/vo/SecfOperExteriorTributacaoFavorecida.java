/*
 * Maps rows of secf_op_ext_trib_favorecida to a JPA entity holding a single amount tied to a
 * SecfTabelaDinamica row, loaded eagerly, and to a SpedEcf, loaded lazily. Mapping annotations sit
 * on the getters, so Hibernate uses property access, and the sequence-generated identificador
 * drives equals, hashCode and toString.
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
@Table(name = "secf_op_ext_trib_favorecida")
@QueryClassFinder(name = "Secf Operacoes Exterior - Tributacao Favorecida")
@DinamycReportClass(name = "Secf Operacoes Exterior - Tributacao Favorecida")
public class SecfOperExteriorTributacaoFavorecida implements Serializable {

	private Long identificador;
	private SecfTabelaDinamica tabelaDinamica;
	/**
	 * Starts at 0.0 so the non-nullable valor column gets zero on insert unless a setter passes
	 * null.
	 */
	private Double valor = 0.0;
	private SpedEcf spedEcf;

	@Id
	@Column(name = "id_secf_op_ext_trib_favorecida", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_secf_op_ext_trib_favorecida")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "valor", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Lazy fetch leaves a proxy here after loading, which needs an open session when first used.
	 */
	@ManyToOne(targetEntity = SpedEcf.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_sped_ecf")
	@DinamycReportMethods(name = "Sped ECF")
	@ForeignKey(name = "FK_secf_op_ext_trib_fav_SPED")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	/**
	 * Object.toString appends the hex of the overridden hashCode, so the printed text depends only
	 * on the id.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * False for null or another type; ids compared when both are set; otherwise Object identity,
	 * so an unsaved instance equals only itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SecfOperExteriorTributacaoFavorecida)) {
			return false;
		} else if (this.getIdentificador() != null && ((SecfOperExteriorTributacaoFavorecida) other).getIdentificador() != null) {
			SecfOperExteriorTributacaoFavorecida castOther = (SecfOperExteriorTributacaoFavorecida) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}

	}

	/**
	 * Hash of the id alone: every unsaved instance gets 629 (17*37), and the value changes once
	 * the id is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne
	@JoinColumn(name = "id_secf_tabela_dinamica")
	@DinamycReportMethods(name = "Tabela Dinamica")
	@ForeignKey(name = "FK_secf_op_ext_trib_fav_TAB_DI")
	public SecfTabelaDinamica getTabelaDinamica() {
		return tabelaDinamica;
	}

	public void setTabelaDinamica(SecfTabelaDinamica tabelaDinamica) {
		this.tabelaDinamica = tabelaDinamica;
	}

}
