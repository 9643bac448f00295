/*
 * Maps one row of LAUDO_OPACIDADE, tied to a company, a service order, a user and two Colaborador
 * rows. Each row holds inspection, issue and due dates, an approval value, a mean and a deviation,
 * two photos and its own number. Its ItemMedicaoOpacidade rows point back here and are saved and
 * deleted with it. Annotations on the getters drive persistence, search-screen fields and report
 * columns, and dataAtualizacao serves as the optimistic-lock version. Identity follows the
 * sequence-generated identificador once it is set and falls back to object identity before that.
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LAUDO_OPACIDADE")
@QueryClassFinder(name = "Laudo Opacidade")
@DinamycReportClass(name = "Laudo Opacidade")
public class LaudoOpacidade implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private OrdemServicoInspecao ordemServicoInspecao;
	private Usuario usuario;
	/**
	 * A new instance starts at 0, so APROVADO is written as 0 unless a caller sets another value.
	 */
	private Short aprovado = 0;
	private Date dataInspecao;
	private Date dataEmissao;
	private Date dataVencimento;
	/**
	 * Both start at 0.0, and DESVIO is declared not null, so setting desvio to null makes the
	 * insert or update fail.
	 */
	private Double media = 0.0;
	private Double desvio = 0.0;
	/**
	 * Starts as an empty list, so items can be added to a new instance without a null check.
	 */
	private List<ItemMedicaoOpacidade> itemMedicaoOpacidade = new ArrayList<ItemMedicaoOpacidade>();
	private byte[] foto1;
	private byte[] foto2;
	private String numeroLaudo;
	private Colaborador colaboradorInspetor;
	private Colaborador colaboradorEngenheiro;

	@Id
	@Column(name = "ID_LAUDO_OPACIDADE", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LAUDO_OPACIDADE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * With the DATE temporal type only the calendar day is stored, and any time of day on the Date
	 * is not kept.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataAtualizacao", name = "Data de Atualizacao") })
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * The getter may return an uninitialized proxy, and reading its fields outside an open session
	 * raises a lazy initialization error.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "empresa", name = "Empresa") })
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LAUDO_OPACIDADE_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Each finder entry pairs a dotted path through the service order's associations with a label.
	 * Search screens can then filter reports by order number, scope, inspection type, issue date,
	 * party name and address, document, email and vehicle plate.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = OrdemServicoInspecao.class)
	@JoinColumn(name = "ID_ORDEM_SERVICO_INSPECAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.nome", name = "Nome Prestador", length = 60),
			@QueryFieldFinder(field = "ordemServicoInspecao.numeroOS", name = "Numero OS", length = 60),
			@QueryFieldFinder(field = "ordemServicoInspecao.escopo.descricao", name = "Escopo OS", length = 80),
			@QueryFieldFinder(field = "ordemServicoInspecao.tipoInspecao.descricao", name = "Tipo Inspecao OS", length = 80),
			@QueryFieldFinder(field = "ordemServicoInspecao.dataEmissao", name = "Data Emissao OS", length = 80),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.nome", name = "Nome Tomador", length = 60),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.logradouro", name = "Logradouro", length = 40),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.cidade.descricao", name = "Cidade", length = 40),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.cep", name = "Cep", length = 8),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.bairro", name = "Bairro", length = 40),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.numero", name = "Número", length = 10),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.complemento", name = "Complemento", length = 40),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.complemento.email", name = "Email", length = 80),
			@QueryFieldFinder(field = "ordemServicoInspecao.veiculo.placa", name = "Placa", length = 80) })
	@DinamycReportMethods(name = "Ordem de Servico Inspecao")
	@ForeignKey(name = "FK_LAUDO_OPACIDAD_ORDEM_SERVICO")
	public OrdemServicoInspecao getOrdemServicoInspecao() {
		return ordemServicoInspecao;
	}

	public void setOrdemServicoInspecao(OrdemServicoInspecao ordemServicoInspecao) {
		this.ordemServicoInspecao = ordemServicoInspecao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_LAUDO_OPACIDADE_USUARIO")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@Column(name = "APROVADO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "aprovado", name = "Aprovado") })
	@DinamycReportMethods(name = "Aprovado")
	public Short getAprovado() {
		return aprovado;
	}

	public void setAprovado(Short aprovado) {
		this.aprovado = aprovado;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INSPECAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInspecao", name = "Data de Inspecao") })
	@DinamycReportMethods(name = "Data Inspecao")
	public Date getDataInspecao() {
		return dataInspecao;
	}

	public void setDataInspecao(Date dataInspecao) {
		this.dataInspecao = dataInspecao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_EMISSAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data de Emissao") })
	@DinamycReportMethods(name = "Data Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_VENCIMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencimento", name = "Data de Vencimento") })
	@DinamycReportMethods(name = "Data Vencimento")
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	/**
	 * ItemMedicaoOpacidade.laudoOpacidade owns the foreign key, so an item added here must also
	 * get that back-reference or its link is not written. ALL with DELETE_ORPHAN saves and deletes
	 * items with the report and deletes any item removed from the list. On a loaded report, change
	 * this list in place rather than passing a new list to the setter, which Hibernate rejects for
	 * orphan-removal collections.
	 */
	@OneToMany(mappedBy = "laudoOpacidade", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Laudo Opacidade")
	@Fetch(FetchMode.SELECT)
	public List<ItemMedicaoOpacidade> getItemMedicaoOpacidade() {
		return itemMedicaoOpacidade;
	}

	public void setItemMedicaoOpacidade(List<ItemMedicaoOpacidade> itemMedicaoOpacidade) {
		this.itemMedicaoOpacidade = itemMedicaoOpacidade;
	}

	@Column(name = "MEDIA", scale = 15, precision = 4)
	@DinamycReportMethods(name = "media")
	public Double getMedia() {
		return media;
	}

	public void setMedia(Double media) {
		this.media = media;
	}

	@Column(name = "DESVIO", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "desvio")
	public Double getDesvio() {
		return desvio;
	}

	public void setDesvio(Double desvio) {
		this.desvio = desvio;
	}

	@Column(name = "foto_1")
	@DinamycReportMethods(name = "Foto 1")
	public byte[] getFoto1() {
		return foto1;
	}

	public void setFoto1(byte[] foto1) {
		this.foto1 = foto1;
	}

	@Column(name = "foto_2")
	@DinamycReportMethods(name = "Foto 2")
	public byte[] getFoto2() {
		return foto2;
	}

	public void setFoto2(byte[] foto2) {
		this.foto2 = foto2;
	}

	/**
	 * The column is declared 30 characters long, so a longer numeroLaudo can fail at the database.
	 */
	@Column(name = "NUMERO_LAUDO", length = 30)
	@DinamycReportMethods(name = "Numero Laudo")
	public String getNumeroLaudo() {
		return numeroLaudo;
	}

	public void setNumeroLaudo(String numeroLaudo) {
		this.numeroLaudo = numeroLaudo;
	}

	@Override
	public String toString() {
		// A saved report prints just its id, e.g. 42, and an unsaved one prints the default Object
		// text.
		return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so equals(null) returns false without a separate check.
		if (!(other instanceof LaudoOpacidade))
			return false;
		LaudoOpacidade castOther = (LaudoOpacidade) other;
		// With both ids set, reports match on identificador alone, so two distinct instances with
		// id 7 are equal. If either id is null, Object.equals makes only the same instance equal,
		// so a saved report never equals an unsaved one.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		else
			return super.equals(other);
	}

	/**
	 * Hashes the id alone to agree with equals, so all unsaved instances share one hash. The value
	 * changes once identificador is set, so a report inside a hash-based collection must not be
	 * saved for the first time while it is there.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * The inspector and the engineer are separate nullable foreign keys to Colaborador, each
	 * loaded lazily.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_colaborador_inspetor")
	@DinamycReportMethods(name = "Colaborador Inspetor")
	@ForeignKey(name = "FK_LAUDO_OPACIDADE_COLAB_I")
	public Colaborador getColaboradorInspetor() {
		return colaboradorInspetor;
	}

	public void setColaboradorInspetor(Colaborador colaboradorInspetor) {
		this.colaboradorInspetor = colaboradorInspetor;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_colaborador_engenheiro")
	@DinamycReportMethods(name = "Colaborador Engenheiro")
	@ForeignKey(name = "FK_LAUDO_OPACIDADE_COLAB_ENG")
	public Colaborador getColaboradorEngenheiro() {
		return colaboradorEngenheiro;
	}

	public void setColaboradorEngenheiro(Colaborador colaboradorEngenheiro) {
		this.colaboradorEngenheiro = colaboradorEngenheiro;
	}
}
