/*
 * JPA entity for the USUARIO table that represents a user of the system. It links the user to a
 * group, an inverse one-to-one Login, a list of Empresa through the USUARIO_EMPRESA join table, a
 * Pessoa, a sector, the mail server and template for quotations, a mobile group, and basic and
 * configuration records. It also holds numeric limits for order approval, discounts and payments.
 * Field initializers and the constructor set these limits to zero and the pre-sale flag to 0. The
 * provider assigns the identifier from GEN_USUARIO and versions each row with dataAtualizacao.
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
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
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
@Table(name = "USUARIO")
@QueryClassFinder(name = "Usuário")
@DinamycReportClass ( name = "Usuario" )
public class Usuario implements Serializable {

    private Long identificador;
    private Grupo grupo;
    private Login login;
    // Raw list whose elements are Empresa, as the targetEntity of the mapping below declares.
    private List empresas;
    private Double valorLibetacaoOrdemCompra;
    private Pessoa pessoa;
    // The zero defaults on these limit fields mean a new user starts with a limit of 0 rather than
    // null.
    private Double percDescontoBaixaTitulo = 0D;
    private Double valorMaxLibPedido = 0D;
    private Double valorPagamentoBaixaTitulo = 0D;
    private SetorUsuario setorUsuario;
    private byte[] userImage;
    private Timestamp dataAtualizacao;
    private ServidorEmail servidorEmailCotacao;   
    private ModeloEmail modeloEmailCotacao;
    // The flag is stored as a number. The constructor sets it to 0.
    private Short permitirGeracaoPreVenda;
    private Double percDescontoPedido = 0D;
    private GrupoUsuariosMobile grupoUsuariosMobile;
    private Long codigoRegistro;
    private Date dataSincTouch;
    private Double percDescOS = 0d;

    // JPA creates instances through this no-argument constructor and then sets the loaded column
    // values, so these defaults only remain on users that have not been read from the database.
    public Usuario() {
	this.empresas = new ArrayList();
	this.valorLibetacaoOrdemCompra = 0D;
	this.permitirGeracaoPreVenda = 0;
    }
    
    @Id
    @Column (name = "ID_USUARIO")
    @GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
    @SequenceGenerator(name="sequence",sequenceName="GEN_USUARIO")
    @QueryFieldsFinder(fields = { 
	    @QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods (name = "Id. Usuario")
    public Long getIdentificador() {
	return identificador;
    }
    
    // EAGER, so the Grupo is loaded with every Usuario.
    @ManyToOne( fetch = FetchType.EAGER )
    @JoinColumn (name = "id_grupo" )
    @QueryFieldsFinder(fields = { 
	    @QueryFieldFinder(field = "grupo.descricao", name = "Grupo de Usuários")})
    @DinamycReportMethods (name = "Grupo")
    @ForeignKey(name="FK_USUARIO_GRUPO")
    public Grupo getGrupo() {
        return grupo;
    }

    // Login owns the relationship through its usuario property. The cascade applies every
    // operation, including remove, to the Login, and the link is stored only when Login.usuario is
    // set.
    @OneToOne( mappedBy="usuario", targetEntity = Login.class, cascade = CascadeType.ALL, fetch = FetchType.LAZY )
    @QueryFieldsFinder(fields = { 
	    @QueryFieldFinder(field = "login.login", name = "Login")})
    @DinamycReportMethods (name = "Login")
    public Login getLogin() {
	return login;
    }

    public void setLogin(Login login) {
	this.login = login;
    }

    public void setGrupo(Grupo grupo) {
	this.grupo = grupo;
    }

    // This method only delegates to setIdentificador, so both setters have the same effect.
    public void setIdentitificador(Long idUsuario) {
	this.setIdentificador(idUsuario);
    }
    
    // Users and companies are linked only through the USUARIO_EMPRESA rows, with no cascade, so
    // each Empresa must already exist. FetchMode.SELECT loads the list with a separate query on
    // first access.
    @OneToMany(targetEntity = Empresa.class, fetch= FetchType.LAZY )
    @JoinTable (	name = "USUARIO_EMPRESA", 
	joinColumns = @JoinColumn( name = "ID_USUARIO" ), 
	inverseJoinColumns = @JoinColumn( name = "ID_EMPRESA") )
    @Fetch( FetchMode.SELECT )
    @DinamycReportMethods (name = "Empresas")
    @ForeignKey(name="FK_USUARIO_EMP_usuario", inverseName="FK_USUARIO_EMP_empresa")   
    public List getEmpresas() {
	return empresas;
    }

    public void setEmpresas(List empresas) {
	this.empresas = empresas;
    }
    
    // A precision and scale of 0 mean "not specified" in JPA, which leaves the column type to the
    // provider's default.
    @Column (name="VALOR_LIBERACAO_ORDEM_COMPRA",scale = 0, precision = 0)
    @DinamycReportMethods (name = "Valor Liberacao Ordem Compra")    
    public Double getValorLibetacaoOrdemCompra() {
	return valorLibetacaoOrdemCompra;
    }

    public void setValorLibetacaoOrdemCompra(Double valorLibetacaoOrdemCompra) {
	this.valorLibetacaoOrdemCompra = valorLibetacaoOrdemCompra;
    }

    // These entries expose nested Pessoa paths, through endereco, cidade and complemento, to the
    // query-finder, each with a label and a length.
    @QueryFieldsFinder( fields = {
    		@QueryFieldFinder(field = "pessoa.identificador", name = "Identificador Pessoa"),
        @QueryFieldFinder(field = "pessoa.nome", name = "Nome", length = 60),
        @QueryFieldFinder(field = "pessoa.pessoaContato", name = "Pessoa Contato", length = 60),
        @QueryFieldFinder(field = "pessoa.nomeFantasia", name = "Nome Fantasia", length = 60),
        @QueryFieldFinder(field = "pessoa.endereco.logradouro", name = "Logradouro", length = 40),
        @QueryFieldFinder(field = "pessoa.endereco.cidade.descricao", name = "Cidade", length = 40),
        @QueryFieldFinder(field = "pessoa.endereco.cep", name = "Cep", length = 8),
        @QueryFieldFinder(field = "pessoa.endereco.bairro", name = "Bairro", length = 40),
        @QueryFieldFinder(field = "pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2),
        @QueryFieldFinder(field = "pessoa.endereco.complemento", name = "Complemento", length = 40),
        @QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
        @QueryFieldFinder(field = "pessoa.complemento.inscEst", name = "Insc. Estadual", length = 18),
        @QueryFieldFinder(field = "pessoa.complemento.site", name = "Site", length = 80)
    } )
    @ManyToOne
    @JoinColumn (name = "id_pessoa")
    @DinamycReportMethods (name = "Pessoa")
    @Cascade({
	// Saving the user also saves a new or changed Pessoa. Removal does not cascade, so deleting a
	// user leaves the Pessoa row in place.
	org.hibernate.annotations.CascadeType.MERGE, 
	org.hibernate.annotations.CascadeType.SAVE_UPDATE, 
	org.hibernate.annotations.CascadeType.PERSIST
    })
    @ForeignKey(name="FK_USUARIO_PESSOA")
    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column (name="perc_DESCONTO_BAIXA_TITULO",scale = 15, precision = 2)
    @DinamycReportMethods (name = "Perc. Desconto Baixa Titulo")
    public Double getPercDescontoBaixaTitulo() {
        return percDescontoBaixaTitulo;
    }

    public void setPercDescontoBaixaTitulo(Double valorDescontoBaixaTitulo) {
        this.percDescontoBaixaTitulo = valorDescontoBaixaTitulo;
    }

    @Column (name="VALOR_PAGAMENTO_BAIXA_TITULO",scale = 15, precision = 2)
    @DinamycReportMethods (name = "Valor Pagamento Baixa Titulo")
    
    public Double getValorPagamentoBaixaTitulo() {
        return valorPagamentoBaixaTitulo;
    }

    public void setValorPagamentoBaixaTitulo(Double valorPagamentoBaixaTitulo) {
        this.valorPagamentoBaixaTitulo = valorPagamentoBaixaTitulo;
    }
    
    @Column (name="valor_max_lib_pedido",scale = 15, precision = 2)
    @DinamycReportMethods (name = "Valor Maximo Lib. Pedido")
    public Double getValorMaxLibPedido() {
        return valorMaxLibPedido;
    }
    
    public void setValorMaxLibPedido(Double valorMaxLibPedido) {
        this.valorMaxLibPedido = valorMaxLibPedido;
    }

    @Override
    public String toString() {
        // Without a Pessoa, Object.toString gives the class name, '@', and the hex of hashCode(),
        // which here is derived from the identifier.
        if (this.getPessoa()!=null){
            return this.getPessoa().toString();
        } else {
            return super.toString();
        }
    }

    @ManyToOne
    @JoinColumn(name = "id_setor_usuario")
    @DinamycReportMethods(name = "Setor Usuario")
    @ForeignKey(name="FK_USUARIO_SETOR_USUARIO")
    public SetorUsuario getSetorUsuario() {
	return setorUsuario;
    }

    public void setSetorUsuario(SetorUsuario setorUsuario) {
	this.setorUsuario = setorUsuario;
    }

    
    @Column(name="user_image")
    @DinamycReportMethods (name = "Imagem Usuario" )
    public byte[] getUserImage() {
        return userImage;
    }

    public void setUserImage(byte[] userImage) {
        this.userImage = userImage;
    }

    @Version
    @Column(name="DATA_ATUALIZACAO")
    @DinamycReportMethods (name = "Data Atualizacao" )
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    
    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Override
    public int hashCode() {
	// In commons-lang3, HashCodeBuilder.hashCode() returns the same value as toHashCode(), so the
	// hash depends only on the identifier.
	return new HashCodeBuilder()
	.append(this.identificador)
	.hashCode();
    }
    
    @Override
    public boolean equals(Object obj) {
	if ( !(obj instanceof Usuario) ) return false;
	Usuario compareTo = (Usuario) obj;
	// If either identifier is null, equality falls back to object identity, so two unsaved users
	// are equal only when they are the same instance.
	if (compareTo.getIdentificador() == null || this.getIdentificador() == null){
	    return super.equals(obj);
	}
	return new EqualsBuilder()
	.append(this.identificador, compareTo.getIdentificador())
	.isEquals();
    }

    // The mail server and template getters carry no @DinamycReportMethods, unlike most getters
    // here. As ManyToOne with the default fetch, they load eagerly.
    @ManyToOne
    @JoinColumn (name = "ID_SERVIDOR_EMAIL_COTACAO")
    @ForeignKey(name="FK_USUARIO_SERVIDOR_EMAIL")
    public ServidorEmail getServidorEmailCotacao() {
	return servidorEmailCotacao;
    }

    public void setServidorEmailCotacao(ServidorEmail servidorEmailCotacao) {
	this.servidorEmailCotacao = servidorEmailCotacao;
    }
    
    @ManyToOne
    @JoinColumn (name = "ID_MODELO_EMAIL_COTACAO")
    @ForeignKey(name="FK_USUARIO_MODELO_EMAIL")    
    public ModeloEmail getModeloEmailCotacao() {
	return modeloEmailCotacao;
    }

    public void setModeloEmailCotacao(ModeloEmail modeloEmailCotacao) {
	this.modeloEmailCotacao = modeloEmailCotacao;
    }

    // The constructor initializes this to 0, so a new user is not null here before the flag is
    // set.
    @Column(name = "PERMITIR_GERACAO_PRE_VENDA")
    @DinamycReportMethods( name = "Permitir Geracao Pre-Venda")
    public Short getPermitirGeracaoPreVenda() {
        return permitirGeracaoPreVenda;
    }

    public void setPermitirGeracaoPreVenda(Short permitirGeracaoPreVenda) {
        this.permitirGeracaoPreVenda = permitirGeracaoPreVenda;
    }

    @Column(name = "PERC_DESCONTO_PEDIDO", scale = 15, precision = 4)
    @DinamycReportMethods( name = "Perc. Desconto Pedido")
    public Double getPercDescontoPedido() {
        return percDescontoPedido;
    }

    public void setPercDescontoPedido(Double percDescontoPedido) {
        this.percDescontoPedido = percDescontoPedido;
    }

    @ManyToOne
    @JoinColumn(name = "id_grupo_usuarios_mobile")
    @DinamycReportMethods(name = "Grupo Usuarios Mobile")
    @ForeignKey(name = "FK_USUARIO_GR_MOBILE")
    public GrupoUsuariosMobile getGrupoUsuariosMobile() {
        return grupoUsuariosMobile;
    }

    public void setGrupoUsuariosMobile(GrupoUsuariosMobile grupoUsuariosMobile) {
        this.grupoUsuariosMobile = grupoUsuariosMobile;
    }

    @Column(name="codigo_registro")
    @DinamycReportMethods(name = "Codigo Registro")
    public Long getCodigoRegistro() {
        return codigoRegistro;
    }

    public void setCodigoRegistro(Long codigoRegistro) {
        this.codigoRegistro = codigoRegistro;
    }

    // Only the date is stored; the time of day is dropped.
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_REG_AT_TOUCH")
    @DinamycReportMethods(name = "Data Sinc. Touch")
    public Date getDataSincTouch() {
        return dataSincTouch;
    }

    public void setDataSincTouch(Date dataSincTouch) {
        this.dataSincTouch = dataSincTouch;
    }

    // The column is non-null, so the 0d field default lets a new user be saved without setting it.
    // Setting it to null makes the write fail.
    @Column(name = "PERCENTUAL_DESC_OS", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Percentual Desconto OS")
    public Double getPercDescOS() {
	return percDescOS;
    }

    public void setPercDescOS(Double percDescOS) {
	this.percDescOS = percDescOS;
    }

	// These fields are declared after the methods, but with property access the mapping is taken
	// from the getters below, so field position has no effect.
	private UsuarioBasico usuarioBasico;
	private UsuarioConfiguracoes usuarioConfiguracoes;

	// Lazily loaded like the configuration link below, so either one must be read while a
	// persistence session is open.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_USUARIO_BASICO")
	@ForeignKey(name = "FK_USUARIO_USUARIO_BASICO")
	@DinamycReportMethods(name = "Usuario Basico")
	public UsuarioBasico getUsuarioBasico() {
		return usuarioBasico;
	}

	public void setUsuarioBasico(UsuarioBasico usuarioBasico) {
		this.usuarioBasico = usuarioBasico;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_USUARIO_CONFIGURACOES")
	@ForeignKey(name = "FK_USUARIO_USUARIO_CONFIGURACO")
	@DinamycReportMethods(name = "Usuario Configuracoes")
	public UsuarioConfiguracoes getUsuarioConfiguracoes() {
		return usuarioConfiguracoes;
	}

	public void setUsuarioConfiguracoes(UsuarioConfiguracoes usuarioConfiguracoes) {
		this.usuarioConfiguracoes = usuarioConfiguracoes;
	}
}
