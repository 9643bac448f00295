/*
 * Holds one operation nature record with a name and several Short markers, mapped for XStream and
 * Jackson 1.x; the accessors store and return values without checks.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

@XStreamAlias("naturezaOperacao")
public class NaturezaOperacaoLocal {
	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;
	@XStreamAlias("nome")
	@JsonProperty("nome")
	private String nome;
	/**
	 * This Short marker and the ones below it are stored as given with no range check, and each
	 * can be null when the source leaves it out.
	 */
	@XStreamAlias("tipoBonusRep")
	@JsonProperty("tipoBonusRep")
	private Short tipoBonusRep;
	@XStreamAlias("gerarComissaoRep")
	@JsonProperty("gerarComissaoRep")
	private Short gerarComissaoRep;
	@XStreamAlias("ativo")
	@JsonProperty("ativo")
	private Short ativo;
	@XStreamAlias("natOperacaoDispMobile")
	@JsonProperty("natOperacaoDispMobile")
	private Short natOperacaoDispMobile;
		
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public Short getAtivo() {
		return ativo;
	}
	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
	public Short getGerarComissaoRep() {
		return gerarComissaoRep;
	}
	public void setGerarComissaoRep(Short gerarComissaoRep) {
		this.gerarComissaoRep = gerarComissaoRep;
	}
	public Short getTipoBonusRep() {
		return tipoBonusRep;
	}
	/**
	 * The parameter name differs from the field, but the value goes straight into tipoBonusRep,
	 * which is what getTipoBonusRep returns.
	 */
	public void setTipoBonusRep(Short gerarBonusRep) {
		this.tipoBonusRep = gerarBonusRep;
	}
	public Short getNatOperacaoDispMobile() {
		return natOperacaoDispMobile;
	}
	public void setNatOperacaoDispMobile(Short natOperacaoDispMobile) {
		this.natOperacaoDispMobile = natOperacaoDispMobile;
	}
	
		
}
