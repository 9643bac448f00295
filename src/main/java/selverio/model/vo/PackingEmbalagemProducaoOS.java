/*
 * Maps a PACKING_EMB_PROD_OS header that belongs to an Empresa, may point to an Expedicao, and
 * owns a list of ItemPackingEmbalagemProducaoOS rows. The id comes from the
 * GEN_PACKING_EMB_PROD_OS sequence, and dataAtualizacao serves as the optimistic-lock version.
 * Persist, merge, remove and orphan deletion cascade from this header to its items, so item
 * lifecycles are driven through this list.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PACKING_EMB_PROD_OS")
@DinamycReportClass(name = "Packing Embalagem Producao OS")
public class PackingEmbalagemProducaoOS implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String observacao;
	/**
	 * Has no initializer: it stays null on a new instance until setItens is called or the provider
	 * loads it.
	 */
	private List<ItemPackingEmbalagemProducaoOS> itens;
	private Empresa empresa;
	private Expedicao expedicao;

	@Id
	@Column(name = "ID_PACKING_EMB_PROD_OS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PACKING_EMB_PROD_OS")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * The provider updates this timestamp on each update and rejects changes made from a stale
	 * copy.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "observacao", length = 200)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * mappedBy makes each item's packingEmbalagemProducaoOS field the owner of the foreign key, so
	 * set that back-reference when adding an item. Removing an item from the list deletes its row.
	 * On a managed instance, change the contents of the loaded list instead of replacing it,
	 * because Hibernate tracks that instance for orphan removal.
	 */
	@OneToMany(mappedBy = "packingEmbalagemProducaoOS", fetch = FetchType.LAZY, cascade = { javax.persistence.CascadeType.ALL }, orphanRemoval = true)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Embalagens Produzidas OS")
	public List<ItemPackingEmbalagemProducaoOS> getItens() {
		return itens;
	}

	public void setItens(List<ItemPackingEmbalagemProducaoOS> itens) {
		this.itens = itens;
	}

	@Override
	public String toString() {
		// Gives only Object's identity text.
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PackingEmbalagemProducaoOS))
			return false;
		// If either id is null, this falls back to Object identity. An unsaved instance therefore
		// equals only itself.
		if ((this.getIdentificador() == null) || (((PackingEmbalagemProducaoOS) other).getIdentificador() == null))
			return super.equals(other);
		PackingEmbalagemProducaoOS castOther = (PackingEmbalagemProducaoOS) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Based on identificador only, so every unsaved instance shares one hash value, and that
		// value changes once an id is assigned.
		HashCodeBuilder hcBuilder = new HashCodeBuilder();
		return hcBuilder.append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Required and lazily loaded.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_Empresa", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "fk_PACKING_EMB_PROD_OS_emp")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa Empresa) {
		this.empresa = Empresa;
	}

	/**
	 * Optional link to an Expedicao.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EXPEDICAO", nullable = true)
	@DinamycReportMethods(name = "Expedicao")
	@ForeignKey(name = "FK_PACKING_EMB_PROD_OS_EXP")
	public Expedicao getExpedicao() {
		return expedicao;
	}

	public void setExpedicao(Expedicao expedicao) {
		this.expedicao = expedicao;
	}

}
