/*
 * Maps the fase_produtiva table as a JPA entity for one ordered step of a RoteiroProducao: its
 * position numeroOrdem, the CelulaProdutiva that performs it, a quantity per hour and an optional
 * extra description. The phase owns its FaseProdutivaEquip children through a cascaded one-to-many
 * list, so saving or deleting a phase carries its equipment with it. The constructor sets
 * numeroOrdem to 1 and creates an empty equipment list. Unlike the other entities here, equality
 * falls back to object identity when either id is missing.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "fase_produtiva")
@DinamycReportClass(name = "Fase Produtiva")
public class FaseProdutiva implements Serializable {

	private Long identificador;
	/**
	 * Starts at 1 from the constructor.
	 */
	private Short numeroOrdem;
	private CelulaProdutiva celulaProdutiva;
	/**
	 * The 0.0 default satisfies the nullable = false qtde_por_hora column on a newly built phase.
	 */
	private Double qtdePorHora = 0.0;
	private RoteiroProducao roteiroProducao;
	private String descricaoAuxiliar;
	/**
	 * Children are mapped by their faseProdutiva field, so each FaseProdutivaEquip must point back
	 * to this phase for the link to be stored.
	 */
	private List<FaseProdutivaEquip> equipamentos;

	public FaseProdutiva() {
		numeroOrdem = 1;
		equipamentos = new ArrayList<FaseProdutivaEquip>();
	}

	@Id
	@Column(name = "ID_fase_produtiva", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_fase_produtiva")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = CelulaProdutiva.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_celula_produtiva")
	@DinamycReportMethods(name = "Célula Produtiva")
	@ForeignKey(name = "FK_1496068045460")
	public CelulaProdutiva getCelulaProdutiva() {
		return celulaProdutiva;
	}

	public void setCelulaProdutiva(CelulaProdutiva celulaProdutiva) {
		this.celulaProdutiva = celulaProdutiva;
	}

	@Column(name = "qtde_por_hora", scale = 15, precision = 10, nullable = false)
	@DinamycReportMethods(name = "Quantidade por Hora")
	public Double getQtdePorHora() {
		return qtdePorHora;
	}

	public void setQtdePorHora(Double qtdePorHora) {
		this.qtdePorHora = qtdePorHora;
	}

	@Column(name = "numero_ordem")
	@DinamycReportMethods(name = "Núm. Ordem")
	public Short getNumeroOrdem() {
		return this.numeroOrdem;
	}

	public void setNumeroOrdem(Short numeroOrdem) {
		this.numeroOrdem = numeroOrdem;
	}

	/**
	 * Only assigns the field; nothing here adds the phase to the route's own collections.
	 */
	public void setRoteiroProducao(RoteiroProducao vo) {
		this.roteiroProducao = vo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_roteiro_producao")
	@DinamycReportMethods(name = "Roteiro Produção")
	@ForeignKey(name = "FK_FASE_PRODUTIVA_ROT_PRODUCAO")
	public RoteiroProducao getRoteiroProducao() {
		return roteiroProducao;
	}

	/**
	 * Ids are compared only when both are present; otherwise Object.equals applies, so two unsaved
	 * phases are equal only if they are the same instance.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FaseProdutiva))
			return false;
		FaseProdutiva castOther = (FaseProdutiva) other;
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	/**
	 * Consistent with equals: equal objects either share a non-null id or are the same instance,
	 * so their hashes match; all phases with null ids share the hash of a null field.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Picks the display text in order: descricaoAuxiliar when it has non-blank text (so "  " is
	 * skipped), else the cell's own text, which may trigger its lazy load, else the default Object
	 * text of class name and hash.
	 */
	@Override
	public String toString() {
		if (this.descricaoAuxiliar != null && this.descricaoAuxiliar.trim().length() > 0) {
			return descricaoAuxiliar;
		}
		if (this.getCelulaProdutiva() != null) {
			return this.getCelulaProdutiva().toString();
		}
		return super.toString();
	}

	@Column(name = "descricao_auxiliar", length = 300)
	@DinamycReportMethods(name = "Descrição Auxiliar")
	public String getDescricaoAuxiliar() {
		return descricaoAuxiliar;
	}

	public void setDescricaoAuxiliar(String descricaoAuxiliar) {
		this.descricaoAuxiliar = descricaoAuxiliar;
	}

	/**
	 * mappedBy makes FaseProdutivaEquip the owning side; CascadeType.ALL passes save and delete to
	 * the children, and DELETE_ORPHAN deletes a child row once it is removed from this list.
	 * FetchMode.SELECT loads the list with a separate query on first access.
	 */
	@OneToMany(mappedBy = "faseProdutiva", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Equipamentos")
	@Fetch(FetchMode.SELECT)
	public List<FaseProdutivaEquip> getEquipamentos() {
		return equipamentos;
	}

	public void setEquipamentos(List<FaseProdutivaEquip> equipamentos) {
		this.equipamentos = equipamentos;
	}

}
