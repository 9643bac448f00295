/*
 * Maps the header of a sender/recipient price update to table ATUALIZA_PRECOS_REM_DEST. It carries
 * a required description, registration date and company, plus an optional freight TipoOperacao.
 * Two child lists, CompFreteAtualPrecos and RemDestAtualPrecos, are owned by the header: all
 * operations cascade to them and orphans are deleted. dataAtualizacao is the optimistic-lock
 * version. Neither equals nor hashCode is overridden, so instances compare by object identity.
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ATUALIZA_PRECOS_REM_DEST")
@QueryClassFinder(name = "Atualiza Preços Remetente/Destinatário")
@DinamycReportClass(name = "Atualiza Preços Remetente/Destinatário")
public class AtualizaPrecosRemDest implements Serializable{

	/**
	 * Null until persist, when the provider fills it from sequence GEN_ATUALIZA_PRECOS_REM_DEST.
	 */
	private Long identificador;
	
	private Date dataCadastro;
	
	private Empresa empresa;
	
	private Timestamp dataAtualizacao;
	
	private String descricao;
	
	/**
	 * Starts as an empty list so children can be added to a new header before it is saved; because
	 * of mappedBy, each child must also have its atualizaPrecosRemDest set, since only the child
	 * side writes the foreign key.
	 */
	private List<CompFreteAtualPrecos> compFreteAtualPrecos = new ArrayList<CompFreteAtualPrecos>();
	
	private List<RemDestAtualPrecos> remDestAtualPrecos = new ArrayList<RemDestAtualPrecos>();
	
	private TipoOperacao tipoOperacaoFrete;
	
	@Id
	@Column(name = "ID_ATUALIZA_PRECOS_REM_DEST", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = javax.persistence.GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ATUALIZA_PRECOS_REM_DEST")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador Atualiza Precos Rem/Dest.")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	/**
	 * Only the date part is stored; the column is non-null, so set it before saving.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Required company; fetched lazily, so access outside an open session may fail.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_atu_pr_rem_dest_emp")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Required, and limited to 100 characters by the column definition.
	 */
	@Column(name = "DESCRICAO", nullable = false, length = 100)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * DELETE_ORPHAN means removing an element from this list deletes its row on flush; replacing
	 * the whole list through the setter on a managed header can make Hibernate reject the flush,
	 * so changes are better made on the returned list. FetchMode.SELECT loads the children with a
	 * separate query on first access.
	 */
	@OneToMany(mappedBy = "atualizaPrecosRemDest", fetch = FetchType.LAZY, cascade=CascadeType.ALL)
	@Cascade(value = {org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Comp. Frete Atual Preços")
	public List<CompFreteAtualPrecos> getCompFreteAtualPrecos() {
		return compFreteAtualPrecos;
	}

	public void setCompFreteAtualPrecos(List<CompFreteAtualPrecos> compFreteAtualPrecos) {
		this.compFreteAtualPrecos = compFreteAtualPrecos;
	}
	
	/**
	 * Same ownership rules as the freight component list: children are cascaded, orphans deleted,
	 * and each child must point back to this header.
	 */
	@OneToMany(mappedBy = "atualizaPrecosRemDest", fetch = FetchType.LAZY, cascade=CascadeType.ALL)
	@Cascade(value = {org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Rem/Dest Atual Preços")
	public List<RemDestAtualPrecos> getRemDestAtualPrecos() {
		return remDestAtualPrecos;
	}

	public void setRemDestAtualPrecos(List<RemDestAtualPrecos> remDestAtualPrecos) {
		this.remDestAtualPrecos = remDestAtualPrecos;
	}

	/**
	 * No fetch type is given, so this many-to-one uses the JPA default and loads eagerly with the
	 * header, unlike the lazy company; the column is nullable.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_TIPO_OPERACAO_FRETE")
	@DinamycReportMethods(name = "Tipo Operacao Frete")
	@ForeignKey(name = "FK_atu_pr_rem_dest_tp_op_fr")
	public TipoOperacao getTipoOperacaoFrete() {
		return tipoOperacaoFrete;
	}

	public void setTipoOperacaoFrete(TipoOperacao tipoOperacaoFrete) {
		this.tipoOperacaoFrete = tipoOperacaoFrete;
	}
}
