/*
 * Persists one LaudoRuido record as a JPA entity in table LAUDO_RUIDO. It holds dates, an approval
 * flag, links to a company, service order, user, inspector and engineer, two sets of six readings,
 * four lists of ItemLaudoRuido rows and two photos. The mapping annotations sit on the getters, so
 * Hibernate reads and writes state through the getter and setter pairs rather than the fields. The
 * query-finder and report annotations attach display names, and for queries also a property path,
 * to the class and to chosen getters. Equality follows the database id once both sides have one,
 * and object identity before that.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LAUDO_RUIDO")
@QueryClassFinder(name = "Laudo Ruido")
@DinamycReportClass(name = "Laudo Ruido")
public class LaudoRuido implements Serializable {

	/**
	 * Null until Hibernate assigns a value from sequence GEN_LAUDO_RUIDO on persist; equals,
	 * hashCode and toString all branch on whether it is set.
	 */
	private Long identificador;
	private Date dataCadastro;
	/**
	 * Managed by Hibernate as the optimistic-lock version (see its getter), not a value for
	 * business edits.
	 */
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private OrdemServicoInspecao ordemServicoInspecao;
	private Usuario usuario;
	/**
	 * Stored as a Short rather than a boolean; the constructor starts it at 0 and nothing else in
	 * the class changes it.
	 */
	private Short aprovado;
	private Date dataInspecao;
	private Date dataEmissao;
	private Date dataVencimento;
	private Colaborador inspetor;
	private Colaborador engenheiro;
	/**
	 * All twelve readings start at 0.0, so a freshly built instance already satisfies the non-null
	 * columns among them even if the caller never sets those.
	 */
	private Double fundo1Escapamento1 = 0.0;
	private Double fundo2Escapamento1 = 0.0;
	private Double medianaEscapamento1 = 0.0;
	private Double medianaCOrrEscapamento1 = 0.0;
	private Double percentilEscapamento1 = 0.0;
	private Double variacaoEscapamento1 = 0.0;
	private Double fundo1Escapamento2 = 0.0;
	private Double fundo2Escapamento2 = 0.0;
	private Double medianaEscapamento2 = 0.0;
	private Double medianaCOrrEscapamento2 = 0.0;
	private Double percentilEscapamento2 = 0.0;
	private Double variacaoEscapamento2 = 0.0;
	/**
	 * Each list starts empty, so a new report can be filled through its getter without a null
	 * check; when a saved row is loaded, Hibernate sets its own collection through the setter.
	 */
	private List<ItemLaudoRuido> testeAceleracaoEscapamento1 = new ArrayList<ItemLaudoRuido>();
	private List<ItemLaudoRuido> testeMarchaLentaEscapamento1 = new ArrayList<ItemLaudoRuido>();
	private List<ItemLaudoRuido> testeAceleracaoEscapamento2 = new ArrayList<ItemLaudoRuido>();
	private List<ItemLaudoRuido> testeMarchaLentaEscapamento2 = new ArrayList<ItemLaudoRuido>();
	private String numeroLaudo;
	/**
	 * Raw image bytes kept directly in the row; a null array leaves the column empty.
	 */
	private byte[] fotoDianteira;
	private byte[] fotoTraseira;

	public LaudoRuido() {
		// A new report starts with aprovado at 0 instead of null, so the APROVADO column gets a
		// value on the first insert.
		aprovado = (short) 0;
	}

	@Id
	@Column(name = "ID_LAUDO_RUIDO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LAUDO_RUIDO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day in the Date is dropped on
	 * save and comes back as midnight.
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
	 * Lazy to-one: on a loaded report this may return an uninitialized proxy, which can only load
	 * its data while the Hibernate session is still open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "empresa", name = "Empresa") })
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LAUDO_RUIDO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Each QueryFieldFinder path walks from this association through further relations, for
	 * example ordemServicoInspecao.veiculo.placa. Renaming a property in any of those entities
	 * therefore also means editing the matching string here.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = OrdemServicoInspecao.class)
	@JoinColumn(name = "ID_ORDEM_SERVICO_INSPECAO")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.nome", name = "Nome Prestador", length = 60),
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
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.numero", name = "N\u00famero", length = 10),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.complemento", name = "Complemento", length = 40),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.complemento.email", name = "Email", length = 80),
			@QueryFieldFinder(field = "ordemServicoInspecao.veiculo.placa", name = "Placa", length = 80)})
	@DinamycReportMethods(name = "Ordem de Servico Inspecao")
	@ForeignKey(name = "FK_LAUDO_RUIDO_OS")
	public OrdemServicoInspecao getOrdemServicoInspecao() {
		return ordemServicoInspecao;
	}

	public void setOrdemServicoInspecao(OrdemServicoInspecao ordemServicoInspecao) {
		this.ordemServicoInspecao = ordemServicoInspecao;
	}

	/**
	 * Unlike empresa, this link carries only a report label and no query-finder entry.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "ID_USUARIO")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_LAUDO_RUIDO_USUARIO")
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

	/**
	 * Nothing in this class checks this date against dataEmissao or dataInspecao, so any ordering
	 * among the three is left to the caller.
	 */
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

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_INSPETOR")
	@DinamycReportMethods(name = "Inspetor")
	@ForeignKey(name = "FK_LAUDO_RUIDO_INSPETOR")
	public Colaborador getInspetor() {
		return inspetor;
	}

	public void setInspetor(Colaborador inspetor) {
		this.inspetor = inspetor;
	}

	/**
	 * This column is declared nullable = false, as are MEDIANA_CORR_ESCAPAMENTO_2,
	 * PERCENTIL_ESCAPAMENTO_2 and VARIACAO_ESCAPAMENTO_2. Passing null to their setters conflicts
	 * with that column rule, while the other eight readings accept null.
	 */
	@Column(name = "FUNDO_1_ESCAPAMENTO_1", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Fundo 1 Escapamento 1")
	public Double getFundo1Escapamento1() {
		return fundo1Escapamento1;
	}

	public void setFundo1Escapamento1(Double fundo1Escapamento1) {
		this.fundo1Escapamento1 = fundo1Escapamento1;
	}

	@Column(name = "FUNDO_2_ESCAPAMENTO_1", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Fundo 2 Escapamento 1")
	public Double getFundo2Escapamento1() {
		return fundo2Escapamento1;
	}

	public void setFundo2Escapamento1(Double fundo2Escapamento1) {
		this.fundo2Escapamento1 = fundo2Escapamento1;
	}

	@Column(name = "MEDIANA_ESCAPAMENTO_1", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Mediana Escapamento 1")
	public Double getMedianaEscapamento1() {
		return medianaEscapamento1;
	}

	public void setMedianaEscapamento1(Double medianaEscapamento1) {
		this.medianaEscapamento1 = medianaEscapamento1;
	}

	@Column(name = "MEDIANA_CORR_ESCAPAMENTO_1", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Mediana COrr Escapamento 1")
	public Double getMedianaCOrrEscapamento1() {
		return medianaCOrrEscapamento1;
	}

	public void setMedianaCOrrEscapamento1(Double medianaCOrrEscapamento1) {
		this.medianaCOrrEscapamento1 = medianaCOrrEscapamento1;
	}

	@Column(name = "PERCENTIL_ESCAPAMENTO_1", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Percentil Escapamento 1")
	public Double getPercentilEscapamento1() {
		return percentilEscapamento1;
	}

	public void setPercentilEscapamento1(Double percentilEscapamento1) {
		this.percentilEscapamento1 = percentilEscapamento1;
	}

	@Column(name = "VARIACAO_ESCAPAMENTO_1", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Variacao Escapamento 1")
	public Double getVariacaoEscapamento1() {
		return variacaoEscapamento1;
	}

	public void setVariacaoEscapamento1(Double variacaoEscapamento1) {
		this.variacaoEscapamento1 = variacaoEscapamento1;
	}

	@Column(name = "FUNDO_1_ESCAPAMENTO_2", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Fundo 1 Escapamento 2")
	public Double getFundo1Escapamento2() {
		return fundo1Escapamento2;
	}

	public void setFundo1Escapamento2(Double fundo1Escapamento2) {
		this.fundo1Escapamento2 = fundo1Escapamento2;
	}

	@Column(name = "FUNDO_2_ESCAPAMENTO_2", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Fundo 2 Escapamento 2")
	public Double getFundo2Escapamento2() {
		return fundo2Escapamento2;
	}

	public void setFundo2Escapamento2(Double fundo2Escapamento2) {
		this.fundo2Escapamento2 = fundo2Escapamento2;
	}

	@Column(name = "MEDIANA_ESCAPAMENTO_2", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Mediana Escapamento 2")
	public Double getMedianaEscapamento2() {
		return medianaEscapamento2;
	}

	public void setMedianaEscapamento2(Double medianaEscapamento2) {
		this.medianaEscapamento2 = medianaEscapamento2;
	}

	@Column(name = "MEDIANA_CORR_ESCAPAMENTO_2", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Mediana COrr Escapamento 2")
	public Double getMedianaCOrrEscapamento2() {
		return medianaCOrrEscapamento2;
	}

	public void setMedianaCOrrEscapamento2(Double medianaCOrrEscapamento2) {
		this.medianaCOrrEscapamento2 = medianaCOrrEscapamento2;
	}

	@Column(name = "PERCENTIL_ESCAPAMENTO_2", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Percentil Escapamento 2")
	public Double getPercentilEscapamento2() {
		return percentilEscapamento2;
	}

	public void setPercentilEscapamento2(Double percentilEscapamento2) {
		this.percentilEscapamento2 = percentilEscapamento2;
	}

	@Column(name = "VARIACAO_ESCAPAMENTO_2", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Variacao Escapamento 2")
	public Double getVariacaoEscapamento2() {
		return variacaoEscapamento2;
	}

	public void setVariacaoEscapamento2(Double variacaoEscapamento2) {
		this.variacaoEscapamento2 = variacaoEscapamento2;
	}

	/**
	 * mappedBy makes ItemLaudoRuido's testeAceleracaoEscapamento1 property the owner of the
	 * foreign key. Adding an item here therefore writes no link unless that item's property also
	 * points back at this report. Cascade ALL saves, updates and deletes items along with the
	 * report, and DELETE_ORPHAN deletes an item that is removed from this list.
	 */
	@OneToMany(mappedBy = "testeAceleracaoEscapamento1", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Teste Aceleracao Escapamento 1")
	public List<ItemLaudoRuido> getTesteAceleracaoEscapamento1() {
		return testeAceleracaoEscapamento1;
	}

	/**
	 * Hibernate tracks orphans on the collection instance it loaded. Handing a loaded report a
	 * brand-new list here, instead of changing the existing one, can make the delete-orphan
	 * collection be rejected at flush; the same holds for the other three list setters.
	 */
	public void setTesteAceleracaoEscapamento1(List<ItemLaudoRuido> testeAceleracaoEscapamento1) {
		this.testeAceleracaoEscapamento1 = testeAceleracaoEscapamento1;
	}

	/**
	 * Same cascade rules as the acceleration list, but the foreign key is owned by
	 * ItemLaudoRuido's testeMarchaLentaEscapamento1 property; each of the four lists names a
	 * different back-reference property.
	 */
	@OneToMany(mappedBy = "testeMarchaLentaEscapamento1", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Teste Marcha Lenta Escapamento 1")
	public List<ItemLaudoRuido> getTesteMarchaLentaEscapamento1() {
		return testeMarchaLentaEscapamento1;
	}

	public void setTesteMarchaLentaEscapamento1(List<ItemLaudoRuido> testeMarchaLentaEscapamento1) {
		this.testeMarchaLentaEscapamento1 = testeMarchaLentaEscapamento1;
	}

	/**
	 * Second-exhaust counterpart of the first acceleration list, owned by ItemLaudoRuido's
	 * testeAceleracaoEscapamento2 property.
	 */
	@OneToMany(mappedBy = "testeAceleracaoEscapamento2", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Teste Aceleracao Escapamento 2")
	public List<ItemLaudoRuido> getTesteAceleracaoEscapamento2() {
		return testeAceleracaoEscapamento2;
	}

	public void setTesteAceleracaoEscapamento2(List<ItemLaudoRuido> testeAceleracaoEscapamento2) {
		this.testeAceleracaoEscapamento2 = testeAceleracaoEscapamento2;
	}

	/**
	 * Second-exhaust counterpart of the first idle list, owned by ItemLaudoRuido's
	 * testeMarchaLentaEscapamento2 property.
	 */
	@OneToMany(mappedBy = "testeMarchaLentaEscapamento2", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Teste Marcha Lenta Escapamento 2")
	public List<ItemLaudoRuido> getTesteMarchaLentaEscapamento2() {
		return testeMarchaLentaEscapamento2;
	}

	public void setTesteMarchaLentaEscapamento2(List<ItemLaudoRuido> testeMarchaLentaEscapamento2) {
		this.testeMarchaLentaEscapamento2 = testeMarchaLentaEscapamento2;
	}

	/**
	 * The column definition caps the stored text at 20 characters, and this property has no
	 * query-finder entry.
	 */
	@Column(name = "NUMERO_LAUDO", length = 20)
	@DinamycReportMethods(name = "Numero Laudo")
	public String getNumeroLaudo() {
		return numeroLaudo;
	}

	public void setNumeroLaudo(String numeroLaudo) {
		this.numeroLaudo = numeroLaudo;
	}

	/**
	 * A second link to Colaborador through its own column ID_ENGENHEIRO, independent of the
	 * inspector's ID_INSPETOR, so the two can name the same or different people.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_ENGENHEIRO")
	@DinamycReportMethods(name = "Engenheiro")
	@ForeignKey(name = "FK_LAUDO_RUIDO_ENGENHEIRO")
	public Colaborador getEngenheiro() {
		return engenheiro;
	}

	public void setEngenheiro(Colaborador engenheiro) {
		this.engenheiro = engenheiro;
	}

	@Column(name = "FOTO_DIANTEIRA")
	@DinamycReportMethods(name = "Foto Dianteira")
	public byte[] getFotoDianteira() {
		return fotoDianteira;
	}

	public void setFotoDianteira(byte[] fotoDianteira) {
		this.fotoDianteira = fotoDianteira;
	}

	@Column(name = "FOTO_TRASEIRA")
	@DinamycReportMethods(name = "Foto Traseira")
	public byte[] getFotoTraseira() {
		return fotoTraseira;
	}

	public void setFotoTraseira(byte[] fotoTraseira) {
		this.fotoTraseira = fotoTraseira;
	}

	@Override
	public String toString() {
		// Prints the id when there is one, e.g. "42"; an unsaved report falls back to Object's
		// class-name-and-hash form.
		return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		// Using instanceof rather than comparing classes lets a Hibernate proxy subclass of
		// LaudoRuido match. Reading ids through the getters lets such a proxy report its id.
		if (!(other instanceof LaudoRuido)) {
			return false;
		}
		LaudoRuido castOther = (LaudoRuido) other;
		// Ids decide equality only when both are set: ids 5 and 5 give true, and 5 and 6 give
		// false. If either side is unsaved, Object.equals applies, so two distinct new reports
		// never match and a saved report never equals an unsaved copy.
		if ((this.getIdentificador() != null)
				&& (castOther.getIdentificador() != null)) {
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// With HashCodeBuilder's default 17 and 37, a null id hashes to 17 * 37 = 629 and id 5
		// hashes to 629 + 5 = 634. The value changes when the id is assigned at save, so a report
		// put into a hash-based set before persisting may not be found there afterward.
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}
}
