/*
 * Imports a service order received as a JDOM XML element into the persistent model: the order
 * itself, its client (tomadorPrestador), the vehicle and the vehicle owner. integraOSOtimiza
 * drives the flow and first looks for an order with the same number and emission date, returning
 * it untouched if one exists. Otherwise it builds the client, then the owner, which may reuse the
 * client's Pessoa, then the vehicle, and finally saves the order. Each helper first looks up an
 * existing record by CNPJ/CPF or plate and creates a new one only when none is found. All lookups
 * are Hibernate Criteria queries on the session returned by CoreBdUtil.getInstance().getSession().
 */
package selverio.service.impl.integracaootimiza;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Cidade;
import selverio.model.vo.Complemento;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.OSOtimiza;
import selverio.model.vo.Pessoa;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.Veiculo;
import selverio.service.CoreRequestContext;
import selverio.tools.DateUtil;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.jdom2.Element;

/**
 * Holds no state, so creating a new instance for each order, as the service does, is enough.
 */
class AuxIntegraOSOtimiza {
	
	/**
	 * Returns the stored order when one matches, otherwise the newly saved one. getChildText
	 * yields null for absent tags, and those nulls are stored as they are.
	 */
	public OSOtimiza integraOSOtimiza(Element ordem) throws ExceptionService, ExceptionDatabase{
		
		String nrOS =  ordem.getChildText("nrOS");
		String cnpjEmpresa = ordem.getChildText("cnpjEmpresa");
		String dataEmissao = ordem.getChildText("dataEmissao");
		String observacao = ordem.getChildText("observacao");
		
		// The date is parsed before the lookup because findOSOtimiza matches it by exact equality,
		// so an order number reused on a different date produces a new order.
		Date dataEm = DateUtil.strToDate(dataEmissao);
		Empresa emp = getEmpresa(cnpjEmpresa);
		OSOtimiza os = findOSOtimiza(nrOS,dataEm);
		// Re-sending an already imported order returns the stored one without applying any of the
		// XML's changes to the client, owner or vehicle.
		if (os!=null){
			return os;
		}else{
			os = new OSOtimiza();
			os.setEmpresa(emp);
			
			os.setNumeroOS(nrOS);
			os.setObservacao(observacao);
			os.setDataEmissao(dataEm);
			// The client must be set first: setProprietario receives it, so when the owner's
			// cnpjCPF equals the client's (ignoring case), e.g. both "123", the same Pessoa object
			// fills both roles instead of a second record.
			os.setTomador( setTomador( os.getTomador(), ordem,emp) ) ; 
			os.setProprietario( setProprietario( os.getTomador(), os.getProprietario(), ordem,emp )) ;
			
			Veiculo veic = os.getVeiculo();
			os.setVeiculo( setDataVeiculo(veic,ordem,emp));
		
			// The object returned by saveOrUpdate replaces the local reference, so callers get the
			// instance the DAO hands back.
			os = (OSOtimiza) CoreDAOFactory.getInstance().getDAOOSOtimiza().saveOrUpdate(os);
		}
		return os;
	}
	
	private Empresa getEmpresa(String cnpjEmpresa){
		return CoreDAOFactory.getInstance().getDAOEmpresa().findEmpresaPorCnpj(cnpjEmpresa);
	}
	
	/**
	 * Returns null when the order has no tomadorPrestador child, leaving the order without a
	 * client. An existing Pessoa with the same cnpjCPF is updated in place rather than duplicated.
	 */
	private Pessoa setTomador(Pessoa tomador,Element ordem, Empresa emp) throws ExceptionService{
		Element tomEm = ordem.getChild("tomadorPrestador");
		if (tomEm== null)
			return null;
		
		String nome = tomEm.getChildText("nome");
		String nomeFantasia = tomEm.getChildText("nomeFantasia");
		String telefone = tomEm.getChildText("telefone");
		String celular = tomEm.getChildText("celular");
		String fax = tomEm.getChildText("fax");
		String cnpjCPF = tomEm.getChildText("cnpjCPF");
		String inscEstadual = tomEm.getChildText("inscEstadual");
		String rg = tomEm.getChildText("rg");
		String orgaoExpedidorRG = tomEm.getChildText("orgaoExpedidorRG");
		String ufEmissaoRG = tomEm.getChildText("ufEmissaoRG");
		String dataEmissaoRG = tomEm.getChildText("dataEmissaoRG");
		String passaporte = tomEm.getChildText("passaporte");
		String email = tomEm.getChildText("email");
		
		if (tomador == null){
			tomador = findPessoaPorCNPJ(cnpjCPF);
		}
		// Both the relationship-start date and the registration date are set only on creation, so
		// updates keep the original values.
		if (tomador == null){//insert
			tomador = new Pessoa();
			tomador.setDataInicioRelacionamento(new Date());
			tomador.setDataCadastro(new Date());
		}
		Complemento comp = tomador.getComplemento();
		if (comp == null){
			comp = new Complemento();
		}
		// Plain fields are overwritten unconditionally, so a tag missing from the XML clears the
		// stored value. Only the RG state and RG date below are guarded, and they keep their old
		// values when empty.
		tomador.setNome(nome);
		tomador.setNomeFantasia(nomeFantasia);
		comp.setFone1(telefone);
		comp.setCel1(celular);
		comp.setFax1(fax);
		comp.setCnpj(cnpjCPF);
		comp.setInscEst(inscEstadual);
		comp.setRg(rg);
		comp.setOrgaoEmissor(orgaoExpedidorRG);
		if (ufEmissaoRG!=null && ufEmissaoRG.length()>0)
			comp.setUfEmissaoRG(getUFBySigra(ufEmissaoRG));
		if (dataEmissaoRG!=null && dataEmissaoRG.length()>0)
			comp.setDataEmissaoRG(DateUtil.strToDate(dataEmissaoRG));
		comp.setPassaporte(passaporte);
		comp.setEmailPrincipal(email);
		// achou becomes true when any existing email equals the incoming one exactly, case
		// included. A null incoming email never matches.
		boolean achou = false;
		for (EmailPessoa em : comp.getEmails()){
			if (em.getEmail()!=null && email!=null){
				if (em.getEmail().equals(email)){
					achou = true;
				}
			}
		}

		
		if (!achou){
			
			EmailPessoa em = new EmailPessoa();
			em.setAtivo((short) 1);
			em.setDescricao(email);
			em.setEmail(email);
			em.setComplemento(comp);
		}
		tomador.setComplemento(comp);
		
		Endereco end = tomador.getEndereco();
		if (end == null){
			end = new Endereco();
		}
		
		// getChild returns null when the endereco tag is absent, so the XML must carry it whenever
		// tomadorPrestador is present.
		Element endereco = tomEm.getChild("endereco");
		String logradouro = endereco.getChildText("logradouro");
		String numero = endereco.getChildText("numero");
		String bairro = endereco.getChildText("bairro");
		String complemento = endereco.getChildText("complemento");
		String cep = endereco.getChildText("cep");
		String cidade = endereco.getChildText("cidade");
		String ufCidade = endereco.getChildText("ufCidade");
		String codIBGECidade = endereco.getChildText("codIBGECidade");
		
		end.setLogradouro(logradouro);
		end.setNumero(numero);
		end.setComplemento(complemento);
		end.setBairro(bairro);
		end.setCep(cep);
		// The city is resolved by the IBGE municipality code.
		end.setCidade(this.getCidade(codIBGECidade, cep));

		tomador.setEndereco(end);
		return tomador;
	}
	
	
	
	/**
	 * Resolves the Cidade through the city DAO by IBGE municipality code.
	 */
	private Cidade getCidade( String codIBGECidade, String cep) throws ExceptionService{
		CoreRequestContext cq = new CoreRequestContext();
		cq.setAttribute("cep", cep);
		return CoreDAOFactory.getInstance().getDAOCidade().findCidadeCodMunicipio(codIBGECidade);
	}

	/**
	 * setMaxResults(1) keeps uniqueResult from throwing when several rows share the abbreviation.
	 * It returns null when none match.
	 */
	private UnidadeFederativa getUFBySigra(String ufEmissaoRG){
		Criteria c = CoreBdUtil.getInstance().getSession().createCriteria(UnidadeFederativa.class);
		c.add(Restrictions.eq("sigla", ufEmissaoRG));
		c.setMaxResults(1);
		return (UnidadeFederativa) c.uniqueResult();
	}
	/**
	 * Joins Pessoa to its Complemento through the alias c and matches c.cnpj, which holds either a
	 * CNPJ or a CPF. The first match wins, and null means no such person exists.
	 */
	private Pessoa findPessoaPorCNPJ(String cnpjCPF){
		Criteria c = CoreBdUtil.getInstance().getSession().createCriteria(Pessoa.class);
		c.createAlias("complemento", "c");
		c.add(Restrictions.eq("c.cnpj", cnpjCPF));
		c.setMaxResults(1);
		return (Pessoa) c.uniqueResult();
	}
	
	/**
	 * Requires a veiculo child in the order. An existing vehicle is found by plate and updated;
	 * otherwise a new one is created for the company.
	 */
	private Veiculo setDataVeiculo(Veiculo veic ,Element ordem, Empresa emp){
		Element veiEle = ordem.getChild("veiculo");
		String placa = veiEle.getChildText("placa");
		String renavam = veiEle.getChildText("renavam");
		String numeroDocumento = veiEle.getChildText("numeroDocumento");
		String especieTipo = veiEle.getChildText("especieTipo");
		String combustivel = veiEle.getChildText("combustivel");
		String marcaModelo = veiEle.getChildText("marcaModelo");
		String anoFabricacao = veiEle.getChildText("anoFabricacao");
		String anoModelo = veiEle.getChildText("anoModelo");
		String capPotCil = veiEle.getChildText("capPotCil");
		String categoria = veiEle.getChildText("categoria");
		String corPredominante = veiEle.getChildText("corPredominante");
		String numeroEixos = veiEle.getChildText("numeroEixos");
		String chassi = veiEle.getChildText("chassi");

		String capVolumetricaTransportada = veiEle.getChildText("capVolumetricaTransportada");

		String capPesoTransportada = veiEle.getChildText("capPesoTransportada");
		String peso = veiEle.getChildText("peso");
		String lotacao = veiEle.getChildText("lotacao");

		String pbt = veiEle.getChildText("pbt");
		String cmt = veiEle.getChildText("cmt");
		
		if (veic == null){
			veic = pesquisaVeiculoPlaca(placa);
		}
		if (veic == null){
			veic = new Veiculo();
			veic.setEmpresa(emp);
			veic.setDataCadastro(new Date());
		}
		veic.setPlaca(placa);
		veic.setNumeroRenavan(renavam);
		veic.setNumeroDocumento(numeroDocumento);
		veic.setEspecieTipo(especieTipo);
		veic.setCombustivel(combustivel);
		veic.setMarcaModelo(marcaModelo);
		veic.setAnoFabricacao(anoFabricacao);
		veic.setAnoModelo(anoModelo);
		veic.setCapPotCil(capPotCil);
		veic.setCategoria(categoria);
		veic.setCorPredominante(corPredominante);
		// Numeric fields are parsed only when non-empty, so blank tags keep old values. Text that
		// is not a valid number throws NumberFormatException: "2,5" fails for Double.valueOf while
		// "2.5" gives 2.5, and "300" fits numeroEixos as a short but "40000" does not.
		if (numeroEixos!=null && numeroEixos.length()>0)
			veic.setNumeroEixos(Short.valueOf(numeroEixos));
		veic.setChassi(chassi);
		if (capVolumetricaTransportada!=null && capVolumetricaTransportada.length()>0)
			veic.setCapVolumetricaTransportada(Double.valueOf(capVolumetricaTransportada));
		if (capPesoTransportada!=null && capPesoTransportada.length()>0)
			veic.setCapPesoTransportada(Double.valueOf(capPesoTransportada));
		if (peso!=null && peso.length()>0)
			veic.setPeso(Double.valueOf(peso));
		// lotacao is kept as text but guarded like the numbers, so an empty value does not erase
		// it.
		if (lotacao!=null && lotacao.length()>0)
			veic.setLotacao(lotacao);
		if (pbt!=null && pbt.length()>0)
			veic.setPbt(Double.valueOf(pbt));
		if (cmt!=null && cmt.length()>0)
			veic.setCmt(Double.valueOf(cmt));
		
		return veic;
	}

	
	private Veiculo pesquisaVeiculoRenavam(String renavam){
		Criteria cr = CoreBdUtil.getInstance().getSession().createCriteria(Veiculo.class);
		cr.add(Restrictions.eq("numeroRenavan", renavam));
		cr.setMaxResults(1);
		return (Veiculo) cr.uniqueResult();
	}
	private Veiculo pesquisaVeiculoPlaca(String placa){
		Criteria cr = CoreBdUtil.getInstance().getSession().createCriteria(Veiculo.class);
		cr.add(Restrictions.eq("placa", placa));
		cr.setMaxResults(1);
		return (Veiculo) cr.uniqueResult();
	}

	/**
	 * Both the number and the emission date must match, and setMaxResults(1) yields the first row
	 * when duplicates exist.
	 */
	private OSOtimiza findOSOtimiza(String nrOS, Date dataEm){
		Criteria cr = CoreBdUtil.getInstance().getSession().createCriteria(OSOtimiza.class);
		cr.add(Restrictions.eq("numeroOS", nrOS));
		cr.add(Restrictions.eq("dataEmissao", dataEm));
		cr.setMaxResults(1);
		return (OSOtimiza) cr.uniqueResult();
	}
	/**
	 * anterior is the order's client and prop is the owner already on the order. The owner tag
	 * sits inside veiculo, so the order must carry a veiculo element even when it has no owner.
	 */
	private Pessoa setProprietario( Pessoa anterior, Pessoa prop,Element ordem, Empresa emp) throws ExceptionService{
		Element veiculo = ordem.getChild("veiculo");
		Element proprietario = veiculo.getChild("proprietario");
		
		if (proprietario == null)
			return null;
		String nome = proprietario.getChildText("nome");
		String nomeFantasia = proprietario.getChildText("nomeFantasia");
		String telefone = proprietario.getChildText("telefone");
		String celular = proprietario.getChildText("celular");
		String fax = proprietario.getChildText("fax");
		String cnpjCPF = proprietario.getChildText("cnpjCPF");
		String inscEstadual = proprietario.getChildText("inscEstadual");
		String rg = proprietario.getChildText("rg");
		String orgaoExpedidorRG = proprietario.getChildText("orgaoExpedidorRG");
		String ufEmissaoRG = proprietario.getChildText("ufEmissaoRG");
		String dataEmissaoRG = proprietario.getChildText("dataEmissaoRG");
		String passaporte = proprietario.getChildText("passaporte");
		String email = proprietario.getChildText("email");
		
		// Reusing the client keeps a single Pessoa when client and owner are the same document
		// holder. A null cnpjCPF never matches, so the owner is then looked up or created.
		if (anterior!=null){
			// anterior's Complemento must be non-null here, or this throws
			// NullPointerException.
			if (cnpjCPF!=null && cnpjCPF.equalsIgnoreCase(anterior.getComplemento().getCnpj())){
				return anterior;
			}
		}
		// When no owner was already set, it is looked up by cnpjCPF; if none is found a new one is
		// created below, and the XML fields are applied in both cases.
		if (prop==null){
			prop = findPessoaPorCNPJ(cnpjCPF);
		}
		
		
		
		if (prop == null){//insert
			prop = new Pessoa();
			prop.setDataInicioRelacionamento(new Date());
			prop.setDataCadastro(new Date());
		}
		Complemento comp = prop.getComplemento();
		if (comp == null){
			comp = new Complemento();
		}
		// From here the XML is applied exactly as in setTomador: plain fields are overwritten, the
		// RG state and date are set only when non-empty, the email is checked against existing
		// ones, and the endereco child is required.
		prop.setNome(nome);
		prop.setNomeFantasia(nomeFantasia);
		comp.setFone1(telefone);
		comp.setCel1(celular);
		comp.setFax1(fax);
		comp.setCnpj(cnpjCPF);
		comp.setInscEst(inscEstadual);
		comp.setRg(rg);
		comp.setOrgaoEmissor(orgaoExpedidorRG);
		if (ufEmissaoRG!=null && ufEmissaoRG.length()>0)
			comp.setUfEmissaoRG(getUFBySigra(ufEmissaoRG));
		if (dataEmissaoRG!=null && dataEmissaoRG.length()>0)
			comp.setDataEmissaoRG(DateUtil.strToDate(dataEmissaoRG));
		comp.setPassaporte(passaporte);
		comp.setEmailPrincipal(email);
		boolean achou = false;
		for (EmailPessoa em : comp.getEmails()){
			if (em.getEmail()!=null && email!=null){
				if (em.getEmail().equals(email)){
					achou = true;
				}
			}
		}

		
		if (!achou){
			
			EmailPessoa em = new EmailPessoa();
			em.setAtivo((short) 1);
			em.setDescricao(email);
			em.setEmail(email);
			em.setComplemento(comp);
		}
		prop.setComplemento(comp);
		
		Endereco end = prop.getEndereco();
		if (end == null){
			end = new Endereco();
		}
		
		Element endereco = proprietario.getChild("endereco");
		String logradouro = endereco.getChildText("logradouro");
		String numero = endereco.getChildText("numero");
		String bairro = endereco.getChildText("bairro");
		String complemento = endereco.getChildText("complemento");
		String cep = endereco.getChildText("cep");
		String cidade = endereco.getChildText("cidade");
		String ufCidade = endereco.getChildText("ufCidade");
		String codIBGECidade = endereco.getChildText("codIBGECidade");
		
		end.setLogradouro(logradouro);
		end.setNumero(numero);
		end.setComplemento(complemento);
		end.setBairro(bairro);
		end.setCep(cep);
		end.setCidade(this.getCidade(codIBGECidade, cep));

		prop.setEndereco(end);
		return prop;
	}
}
