/*
 * Maps parametrizacao_ctb_sub_esp, a child row of ParametrizacaoCtbRequisicao that pairs it with
 * one SubEspecie. The requisicao reference owns the foreign key behind the parent's
 * parametrizacaoCtbEspecie list, so the parent cascades saves and deletes to these rows. Equality
 * and hashing follow the generated identifier.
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
@Table(name = "parametrizacao_ctb_sub_esp")
@QueryClassFinder(name = "Parametrizacao Ctb SubEspecie")
@DinamycReportClass(name = "Parametrizacao Ctb SubEspecie")
public class ParametrizacaoCtbSubEspecie implements Serializable {

	private Long identificador;
	private ParametrizacaoCtbRequisicao parametrizacaoCtbRequisicao;
	private SubEspecie subEspecie;

	/**
	 * Property access applies, and the id is drawn from sequence GEN_parametrizacao_ctb_sub_esp on
	 * persist.
	 */
	@Id
	@Column(name = "ID_parametrizacao_ctb_sub_esp", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_parametrizacao_ctb_sub_esp")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Two rows with ids 3 and 3 are equal whatever their SubEspecie. When either id is null, only
	 * the same reference counts as equal.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ParametrizacaoCtbSubEspecie))
			return false;
		ParametrizacaoCtbSubEspecie castOther = (ParametrizacaoCtbSubEspecie) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
			return super.equals(other);
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Only the identifier is hashed, so the value changes once a new row is saved and gets its id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * This reference writes id_parametrizacao_ctb_req. Without it, a row added to the parent's
	 * list is stored with no link to the parent. It is loaded eagerly by default.
	 */
	@ManyToOne
	@JoinColumn(name = "id_parametrizacao_ctb_req")
	@DinamycReportMethods(name = "Parametrizacao CTB Requisicao")
	@ForeignKey(name = "FK_PARAM_CTB_SUB_ESP_PARAM_REQ")
	public ParametrizacaoCtbRequisicao getParametrizacaoCtbRequisicao() {
		return parametrizacaoCtbRequisicao;
	}

	public void setParametrizacaoCtbRequisicao(ParametrizacaoCtbRequisicao parametrizacaoCtbRequisicao) {
		this.parametrizacaoCtbRequisicao = parametrizacaoCtbRequisicao;
	}

	/**
	 * The link is lazy, so it may be an uninitialized proxy that needs an open session to load.
	 * The column is not nullable, so a SubEspecie must be set before flush.
	 */
	@ManyToOne(targetEntity = SubEspecie.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SUB_ESPECIE", nullable = false)
	@DinamycReportMethods(name = "SubEspecie")
	@ForeignKey(name = "FK_PARAM_CTB_SUB_ESP_ESPECIE")
	public SubEspecie getSubEspecie() {
		return subEspecie;
	}

	public void setSubEspecie(SubEspecie subEspecie) {
		this.subEspecie = subEspecie;
	}

}
