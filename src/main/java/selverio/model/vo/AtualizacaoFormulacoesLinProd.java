/*
 * Maps the header row of atualzacao_form_lin_prod: a description, a registration date, the Usuario
 * and a list of AtualizacaoFormLinProdItens. The list is the inverse side of each item's
 * atualizacaoFormLinProd property, so the item row holds the foreign key, while cascades from this
 * header save and delete the items along with it. As in the item class, annotations sit on the
 * getters, and equality and hashing use only identificador.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "atualzacao_form_lin_prod")
@DinamycReportClass(name = "Atualizacao Formulacoes Linha Producao")
public class AtualizacaoFormulacoesLinProd implements Serializable {

	private Long identificador;
	private String descricao;
	private Date dataCadastro;
	private Usuario usuario;

	private List<AtualizacaoFormLinProdItens> itens = new ArrayList<AtualizacaoFormLinProdItens>();

	@Id
	@Column(name = "ID_atualzacao_form_lin_prod")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_atualzacao_form_lin_prod")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 500)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day is dropped when the date
	 * is stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_atu_form_lin_prod")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Adding an item here is not enough: also call item.setAtualizacaoFormLinProd(this), since
	 * mappedBy makes the item's property the one that gets written. ALL plus DELETE_ORPHAN deletes
	 * an item removed from this list, and deletes all items when the header is deleted.
	 */
	@OneToMany(mappedBy = "atualizacaoFormLinProd")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens")
	public List<AtualizacaoFormLinProdItens> getItens() {
		return itens;
	}

	public void setItens(List<AtualizacaoFormLinProdItens> itens) {
		this.itens = itens;
	}

	/**
	 * Identificador only, so two unsaved headers, both with a null id, compare equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof AtualizacaoFormulacoesLinProd))
			return false;
		AtualizacaoFormulacoesLinProd castOther = (AtualizacaoFormulacoesLinProd) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Returns descricao unchanged, so the result is null when no description has been set.
	 */
	public String toString() {
		return getDescricao();
	}

}
