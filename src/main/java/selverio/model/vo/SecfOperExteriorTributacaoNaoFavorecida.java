/*
 * Maps rows of secf_op_ext_trib_nao_favorec to a JPA entity with the same shape as the
 * favoured-taxation entity: one amount linked to a SecfTabelaDinamica row, fetched eagerly, and to
 * a SpedEcf, fetched lazily. Annotated getters give property access, and identity rests on the
 * sequence-generated identificador used by equals, hashCode and toString.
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
@Table(name = "secf_op_ext_trib_nao_favorec")
@QueryClassFinder(name = "Secf Operacoes Exterior - Tributacao Nao Favorecida")
@DinamycReportClass(name = "Secf Operacoes Exterior - Tributacao Nao Favorecida")
public class SecfOperExteriorTributacaoNaoFavorecida implements Serializable {

	private Long identificador;
	private SecfTabelaDinamica tabelaDinamica;
	/**
	 * Initialized to 0.0 because the valor mapping is non-nullable; a null from setValor would
	 * leave it empty.
	 */
	private Double valor = 0.0;
	private SpedEcf spedEcf;

	@Id
	@Column(name = "id_secf_op_ext_trib_nao_favorec", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_secf_op_ext_trib_nao_favore")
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
	 * Fetched lazily, so this may be an uninitialized proxy that needs an open session on first
	 * access.
	 */
	@ManyToOne(targetEntity = SpedEcf.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_sped_ecf")
	@DinamycReportMethods(name = "Sped ECF")
	@ForeignKey(name = "FK_secf_op_ext_t_nao_fav_SPED")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	/**
	 * The inherited text ends in the hex of the id-based hashCode, so equal ids print identically.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Not equal to null or other types; with both ids set, equal exactly when they match; with
	 * either id null, only the same object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SecfOperExteriorTributacaoNaoFavorecida)) {
			return false;
		} else if (this.getIdentificador() != null && ((SecfOperExteriorTributacaoNaoFavorecida) other).getIdentificador() != null) {
			SecfOperExteriorTributacaoNaoFavorecida castOther = (SecfOperExteriorTributacaoNaoFavorecida) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}

	}

	/**
	 * Uses only the id, so all instances without an id share hash 629 and an instance's hash
	 * changes when it is first saved.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne
	@JoinColumn(name = "id_secf_tabela_dinamica")
	@DinamycReportMethods(name = "Tabela Dinamica")
	@ForeignKey(name = "FK_secf_op_ext_trib_nao_fav_TAB")
	public SecfTabelaDinamica getTabelaDinamica() {
		return tabelaDinamica;
	}

	public void setTabelaDinamica(SecfTabelaDinamica tabelaDinamica) {
		this.tabelaDinamica = tabelaDinamica;
	}

}
