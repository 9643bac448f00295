/*
 * A Hibernate entity for one item of a NaoConformidade, stored in ITEM_NAO_CONFORMIDADE with a
 * description, a registration date and a version timestamp. The annotations on the getters give
 * property access. Equality uses the generated id and falls back to object identity before the
 * first save. toString shows the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_NAO_CONFORMIDADE")
@QueryClassFinder(name = "Item Nao Conformidade")
@DinamycReportClass(name = "Item Nao Conformidade")
public class ItemNaoConformidade implements Serializable {
	
	/**
	 * Filled from the sequence GEN_ITEM_NAO_CONFORMIDADE on the first save.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;	
	private String descricao;
	private NaoConformidade naoConformidade;

	@Id
	@Column(name = "ID_ITEM_NAO_CONFORMIDADE")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_NAO_CONFORMIDADE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE stores only the date, so any time of day set on the Date is lost after a
	 * round trip.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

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
	 * Holds at most 50 characters. The description is also offered as a search field.
	 */
	@Column(name = "DESCRICAO", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Returns the description as-is, so it returns null when no description is set.
	 */
	public String toString() {
		return this.getDescricao();
	}
	
	/**
	 * Matching identificadores make two items equal. If either id is null, it uses Object.equals,
	 * so two unsaved items are equal only when they are the same instance.
	 */
	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof ItemNaoConformidade))
			return false;
		ItemNaoConformidade castOther = (ItemNaoConformidade) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
			return super.equals(other);
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses the id alone, so the hash of a new item changes when its id is assigned.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Lazy and without cascade, so the NaoConformidade must be saved separately. Searches reach it
	 * through the path naoConformidade.descricao.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "ID_NAO_CONFORMIDADE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "naoConformidade.descricao", name = "Nao Conformidade") })
	@DinamycReportMethods(name = "Nao Conformidade")
	@ForeignKey(name="FK_ITEM_NAO_CONFOR_NAO_CON")
	public NaoConformidade getNaoConformidade() {
		return naoConformidade;
	}

	public void setNaoConformidade(NaoConformidade naoConformidade) {
		this.naoConformidade = naoConformidade;
	}
}
