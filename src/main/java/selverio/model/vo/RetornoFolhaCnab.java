/*
 * Maps a row of RETORNO_FOLHA_CNAB with its company, the LayoutFolhaPagamento used, a
 * ContaValores, a GrupoDeBaixa and the list of ItemRemessaFolhaCnab rows that point back to it.
 * Saving the return cascades to its items and to the GrupoDeBaixa, and deleting it also deletes
 * the GrupoDeBaixa. Concurrent edits are guarded by the DATA_ATUALIZACAO timestamp, which
 * Hibernate uses as a version. The QueryFieldFinder entries expose paths such as
 * layoutFolhaPagamento.cnabFolhaAtivos.nomeBanco to the query finder, and equality rests on the
 * identifier alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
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
@Table(name = "RETORNO_FOLHA_CNAB")
@QueryClassFinder(name = "Retorno Folha Cnab")
@DinamycReportClass(name = "Retorno Folha Cnab")
public class RetornoFolhaCnab implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private LayoutFolhaPagamento layoutFolhaPagamento;
	/**
	 * Starts as an empty list so callers can add items at once; when the entity is loaded,
	 * Hibernate puts its own collection in place of this one.
	 */
	private List<ItemRemessaFolhaCnab> itemRemessaFolhaCnab = new ArrayList<ItemRemessaFolhaCnab>();
	private GrupoDeBaixa grupoBaixa;
	private ContaValores contaValores;
	
	@Id
	@Column(name = "ID_RETORNO_FOLHA_CNAB", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_RETORNO_FOLHA_CNAB")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador"), })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * As a version, this timestamp is compared in the WHERE clause of each update and replaced
	 * with a new one. If another transaction changed the row first, the update matches nothing and
	 * fails with an optimistic lock error, so callers leave it to Hibernate.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualiza\u00e7\u00e3o")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * nullable = false: dataCadastro has to be set before the first save or the insert is
	 * rejected. Only the date part is stored.
	 */
	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro"), })
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_RETORNO_FOLHA_CNAB_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * No DinamycReportMethods label on this getter, unlike the other references; the two finder
	 * paths reach the bank name and number through the layout.
	 */
	@ManyToOne(targetEntity = LayoutFolhaPagamento.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LAYOUT_FOLHA_PGTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "layoutFolhaPagamento.cnabFolhaAtivos.nomeBanco", name = "Nome do Banco"),
			@QueryFieldFinder(field = "layoutFolhaPagamento.cnabFolhaAtivos.nrBanco", name = "Numero do Banco") })
	@ForeignKey(name = "FK_RETORNO_FOLHA_CNAB_LAY")
	public LayoutFolhaPagamento getLayoutFolhaPagamento() {
		return layoutFolhaPagamento;
	}

	public void setLayoutFolhaPagamento(LayoutFolhaPagamento layoutFolhaPagamento) {
		this.layoutFolhaPagamento = layoutFolhaPagamento;
	}

	/**
	 * mappedBy puts the foreign key on ItemRemessaFolhaCnab.retornoFolhaCnab, so adding an item to
	 * this list without setting that field on the item leaves it unlinked in the database. The JPA
	 * cascade plus the Hibernate save, merge and persist cascades write new and changed items when
	 * the return is saved. FetchMode.SELECT loads the list with its own query on first access.
	 */
	@OneToMany(mappedBy = "retornoFolhaCnab", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Fetch(FetchMode.SELECT)
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@DinamycReportMethods(name = "Itens Retorno Folha Cnab")
	public List<ItemRemessaFolhaCnab> getItemRemessaFolhaCnab() {
		return itemRemessaFolhaCnab;
	}

	public void setItemRemessaFolhaCnab(List<ItemRemessaFolhaCnab> itemRemessaFolhaCnab) {
		this.itemRemessaFolhaCnab = itemRemessaFolhaCnab;
	}

	/**
	 * Cascade ALL on this many-to-one means saving the return also saves the GrupoDeBaixa, and
	 * deleting the return deletes that group as well.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GrupoDeBaixa.class, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@JoinColumn(name = "ID_GRUPO_BAIXA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "grupoBaixa.identificador", name = "Identificador Grupo de Baixa"),
			@QueryFieldFinder(field = "grupoBaixa.dataLiquidacao", name = "Data Liquidacao Grupo de Baixa") })
	@ForeignKey(name = "FK_RETORNO_FOLHA_GR_BAIXA")
	public GrupoDeBaixa getGrupoBaixa() {
		return grupoBaixa;
	}
	
	public void setGrupoBaixa(GrupoDeBaixa grupoBaixa) {
		this.grupoBaixa = grupoBaixa;
	}

	/**
	 * Equality compares only the identifiers through EqualsBuilder, so two instances both still
	 * without an identifier compare equal. The hash comes from the same value and changes once the
	 * sequence assigns the id, so an instance added to a hash set before saving is not found there
	 * afterwards.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof RetornoFolhaCnab)) {
			return false;
		}
		RetornoFolhaCnab castOther = (RetornoFolhaCnab) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * No targetEntity here; the type is taken from the ContaValores return type. Lazy like the
	 * other references.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONTA_VALORES")
	@DinamycReportMethods(name = "Conta Valores")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "contaValores.identificador", name = "Identificador Conta Valor"),
			@QueryFieldFinder(field = "contaValores.nrConta", name = "Nr Conta Valor"), @QueryFieldFinder(field = "contaValores.agenciaValor.pessoa.nome", name = "Conta Valor") })
	@ForeignKey(name = "FK_RETORNO_FOLHA_CNAB_CONT_VR")
	public ContaValores getContaValores() {
		return contaValores;
	}

	public void setContaValores(ContaValores contaValores) {
		this.contaValores = contaValores;
	}
	
	

}
