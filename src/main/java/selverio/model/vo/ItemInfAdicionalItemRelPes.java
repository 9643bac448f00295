/*
 * Persistent text value for one pairing of an ItemModeloFichaTecnica entry with a
 * RelacionamentoPessoa record, stored in a column of up to 10000 characters. Both links are lazy
 * many-to-one references. The query finder annotations expose search fields that reach from this
 * entity through those links into the relationship, its person and its users. Annotations on the
 * getters give Hibernate property access. Equality uses the generated identifier once both sides
 * have one.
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
@Table(name = "ITEM_INF_AD_rel_pes")
@QueryClassFinder(name = "Inf. Adicional Relacionamento Pessoa")
@DinamycReportClass(name = "Inf. Adicional Relacionamento Pessoa")
public class ItemInfAdicionalItemRelPes implements Serializable {
	private Long identificador;
	private ItemModeloFichaTecnica itensModeloFichaTecnica;
	/**
	 * Defaults to an empty string rather than null.
	 */
	private String valor = "";
	private RelacionamentoPessoa relacionamentoPessoa;

	/**
	 * Values come from the GEN_ITEM_INF_AD_rel_pes sequence when the entity is first persisted.
	 * Until then the identifier is null.
	 */
	@Id
	@Column(name = "ID_ITEM_INF_AD_rel_pes")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_INF_AD_rel_pes")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = ItemModeloFichaTecnica.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_MODELO_FICHA_TECNICA")
	@DinamycReportMethods(name = "Item Modelo Ficha Tecnica")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "itensModeloFichaTecnica.descricao", name = "Descricao Item") })
	@ForeignKey(name = "FK_ITEM_INF_AD_REL_PES_IT_MOD_F")
	public ItemModeloFichaTecnica getItensModeloFichaTecnica() {
		return itensModeloFichaTecnica;
	}

	public void setItensModeloFichaTecnica(ItemModeloFichaTecnica itensModeloFichaTecnica) {
		this.itensModeloFichaTecnica = itensModeloFichaTecnica;
	}

	/**
	 * This is the widest value column among these entities, at 10000 characters.
	 */
	@Column(name = "VALOR", length = 10000)
	@DinamycReportMethods(name = "Valor")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valor", name = "Valor informado") })
	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemInfAdicionalItemRelPes)) {
			return false;
		}
		ItemInfAdicionalItemRelPes castOther = (ItemInfAdicionalItemRelPes) other;

		// With no identifier on both sides the comparison is by reference, so two unsaved
		// instances are never equal.
		if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null)) {
			return super.equals(other);
		} else {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	@Override
	public int hashCode() {
		// Depends only on the identifier, so the hash changes when the entity is persisted.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * No targetEntity is given, so the target type is taken from the getter's return type. Each
	 * finder path walks associations from here. For example,
	 * relacionamentoPessoa.pessoa.complemento.cnpj passes through three links before reaching the
	 * field, so renaming a property anywhere along a path breaks that search field.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_relacionamento_pessoa")
	@DinamycReportMethods(name = "Relacionamento Pessoa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "relacionamentoPessoa.identificador", name = "Identificador Relacionamento"),
			@QueryFieldFinder(field = "relacionamentoPessoa.nrProtocolo", name = "Nr protocolo"),
			@QueryFieldFinder(field = "relacionamentoPessoa.pessoa.identificador", name = "Id Pessoa"),
			@QueryFieldFinder(field = "relacionamentoPessoa.pessoa.complemento.cnpj", name = "CNPJ/CPF Pessoa"),
			@QueryFieldFinder(field = "relacionamentoPessoa.assunto", name = "Assunto"),
			@QueryFieldFinder(field = "relacionamentoPessoa.solucao", name = "Solucao"),
			@QueryFieldFinder(field = "relacionamentoPessoa.origemRel", name = "Origem Relacionamento"),
			@QueryFieldFinder(field = "relacionamentoPessoa.dataCadastro", name = "Data de cadastro"),
			@QueryFieldFinder(field = "relacionamentoPessoa.dataRelacionamento", name = "Data de relacionamento"),
			@QueryFieldFinder(field = "relacionamentoPessoa.dataSolucao", name = "Data de solucao"),
			@QueryFieldFinder(field = "relacionamentoPessoa.procedenciaSolicitacao.descricao", name = "Procedencia"),
			@QueryFieldFinder(field = "relacionamentoPessoa.classificacaoMarketing.descricao", name = "Classificacao"),
			@QueryFieldFinder(field = "relacionamentoPessoa.usuario.pessoa.nome", name = "Usuario cadastro"),
			@QueryFieldFinder(field = "relacionamentoPessoa.usuarioSolucao.pessoa.nome", name = "Usuario Solucao") })
	@ForeignKey(name = "FK_ITEM_INF_AD_REL_PES_REL_PESS")
	public RelacionamentoPessoa getRelacionamentoPessoa() {
		return relacionamentoPessoa;
	}

	public void setRelacionamentoPessoa(RelacionamentoPessoa relacionamentoPessoa) {
		this.relacionamentoPessoa = relacionamentoPessoa;
	}

}
